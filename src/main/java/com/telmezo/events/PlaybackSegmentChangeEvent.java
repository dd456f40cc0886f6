package com.telmezo.events;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.Episode;

/**
 * The part of the episode being played changed: an audio ad started (ad set) or ended (ad null).
 */
public class PlaybackSegmentChangeEvent
{
	private final Episode _episode;
	private final AudioAd _ad;

	private PlaybackSegmentChangeEvent(Episode episode, AudioAd ad)
	{
		_episode = episode;
		_ad = ad;
	}

	public static PlaybackSegmentChangeEvent create(Episode episode, AudioAd ad)
	{
		return new PlaybackSegmentChangeEvent(episode, ad);
	}

	public Episode getEpisode()
	{
		return _episode;
	}

	public AudioAd getAd()
	{
		return _ad;
	}
}
