package com.telmezo.custom.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityUtil
{
	private static final AtomicInteger _lastRequestCode = new AtomicInteger( 0 );

	private ActivityUtil()
	{
	}

	/**
	 * A request code no other caller in this process got.
	 */
	public static int nextRequestCode()
	{
		return _lastRequestCode.incrementAndGet();
	}
}
