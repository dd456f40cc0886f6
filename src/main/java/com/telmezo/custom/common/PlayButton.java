package com.telmezo.custom.common;

/**
 * A control that shows the playback state.
 */
public interface PlayButton
{
	enum State
	{
		PLAYING,
		PAUSED,
		BUFFERING
	}

	void setState( State state, boolean animate );
}
