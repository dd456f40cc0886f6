package com.telmezo.ads;

import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.models.Episode;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Audio ads for playback: the ad to play before an episode and the tracking of what was played.
 */
public class AdsManager
{
	/**
	 * Tracking event names (the ad's event keys, uppercased by the parser).
	 */
	public static final String EVENT_IMPRESSION = "IMPRESSION";
	public static final String EVENT_START = "START";
	public static final String EVENT_COMPLETE = "COMPLETE";

	private final AdsClient _client;
	private final AppConfig _config;

	public AdsManager(AdsClient client, AppConfig config)
	{
		_client = client;
		_config = config;
	}

	/**
	 * The first ad with audio the ads server gives for the episode; empty when there is none.
	 */
	public Maybe<AudioAd> getAudioAd(Episode episode)
	{
		return _client.getAds(episode.getEpisodeId(), _config.getApiAppId())
			.concatMapIterable(new Function<List<AudioAd>, Iterable<AudioAd>>()
			{
				@Override
				public Iterable<AudioAd> apply(List<AudioAd> ads)
				{
					List<AudioAd> playable = new ArrayList<>();

					for(AudioAd ad : ads)
					{
						if(ad.getAudio() != null && ad.getAudio().getUrl() != null)
						{
							playable.add(ad);
						}
					}

					return playable;
				}
			})
			.firstElement();
	}

	/**
	 * Fires the tracking URLs of an event for the ad and its audio.
	 */
	public void trackEvent(AudioAd ad, String event)
	{
		_track(ad.getEvents(), event);
		_track(ad.getAudio().getEvents(), event);
	}

	private void _track(Map<String, List<AudioAdEventTracking>> events, String event)
	{
		if(events == null || events.get(event) == null)
		{
			return;
		}

		for(AudioAdEventTracking tracking : events.get(event))
		{
			_client.track(tracking);
		}
	}
}
