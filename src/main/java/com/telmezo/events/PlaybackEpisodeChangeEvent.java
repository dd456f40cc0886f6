/*
 * Immutable event pairing the new current episode with the one it replaced, built through a static
 * factory.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

/**
 * The current episode changed. Either side may be null (first load, release).
 */
public class PlaybackEpisodeChangeEvent
{
	private final Episode _episode;
	private final Episode _previousEpisode;

	/**
	 * Private so instances come only from create; both episodes are stored as given, null
	 * included.
	 */
	private PlaybackEpisodeChangeEvent(Episode episode, Episode previousEpisode)
	{
		_episode = episode;
		_previousEpisode = previousEpisode;
	}

	public static PlaybackEpisodeChangeEvent create(Episode episode, Episode previousEpisode)
	{
		return new PlaybackEpisodeChangeEvent(episode, previousEpisode);
	}

	public Episode getEpisode()
	{
		return _episode;
	}

	public Episode getPreviousEpisode()
	{
		return _previousEpisode;
	}
}
