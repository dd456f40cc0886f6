package com.telmezo.events;

import com.telmezo.data.models.Episode;
import com.telmezo.playback.PlaybackManager;

/**
 * The playback state changed; the episode is the current one at that moment (may be null).
 */
public class PlaybackStateChangeEvent
{
	private final PlaybackManager.State _state;
	private final Episode _episode;

	private PlaybackStateChangeEvent(PlaybackManager.State state, Episode episode)
	{
		_state = state;
		_episode = episode;
	}

	public static PlaybackStateChangeEvent create(PlaybackManager.State state, Episode episode)
	{
		return new PlaybackStateChangeEvent(state, episode);
	}

	public PlaybackManager.State getState()
	{
		return _state;
	}

	public Episode getEpisode()
	{
		return _episode;
	}
}
