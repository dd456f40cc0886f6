package com.telmezo.events;

/**
 * The playback session (what the notification and the media session show) started playing, paused,
 * stopped, or its content was updated.
 */
public class PlaybackSessionStateChangeEvent
{
	public enum State
	{
		PLAYING,
		PAUSED,
		STOPPED,
		UPDATED
	}

	private final State _state;

	private PlaybackSessionStateChangeEvent(State state)
	{
		_state = state;
	}

	public static PlaybackSessionStateChangeEvent create(State state)
	{
		return new PlaybackSessionStateChangeEvent(state);
	}

	public State getState()
	{
		return _state;
	}
}
