package com.telmezo.playback.cast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Google Cast
 */
public class CastSessionMonitor
{
	private static final Logger _logger = LoggerFactory.getLogger(CastSessionMonitor.class);
	/**
	 * Never assigned here, so it stays false.
	 */
	private boolean _active;

	public boolean isSessionActive()
	{
		return _active;
	}
}
