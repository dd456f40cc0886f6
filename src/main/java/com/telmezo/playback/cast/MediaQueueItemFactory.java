/*
 * Turns episodes into Cast queue items and back. Subclasses supply the MediaInfo the receiver
 * plays. The whole episode is also encoded as JSON into the item's custom data, and decoding reads
 * only that JSON, so a round trip depends on the episode parser rather than on the media metadata.
 * The list versions drop items that fail, so their output can be shorter than their input.
 */
package com.telmezo.playback.cast;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.images.WebImage;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MediaQueueItemFactory
{
	private final AppConfig _appConfig;

	public MediaQueueItemFactory(AppConfig appConfig)
	{
		this._appConfig = appConfig;
	}

	/**
	 * Returns null when the subclass gives no MediaInfo or the episode fails to encode as JSON.
	 */
	public MediaQueueItem encode(Episode episode)
	{
		MediaInfo mediaInfo = generateMediaInfoForEpisode(episode, _appConfig);

		if(mediaInfo != null)
		{
			try
			{
				JSONObject customData = EpisodeJsonParser.ENCODER.encode(episode);

				MediaQueueItem.Builder builder = new MediaQueueItem.Builder(mediaInfo);
				builder.setCustomData(customData);
				// The saved position is in milliseconds and Cast wants seconds, so 90500 becomes
				// 90.5; zero or a negative position starts at 0.
				builder.setStartTime(episode.getPlayedLastPosition() > 0 ? (double) episode.getPlayedLastPosition() / 1000 : 0);

				return builder.build();
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Failed episodes are skipped, so positions in the result need not match positions in the
	 * input.
	 */
	public List<MediaQueueItem> encode(List<Episode> episodes)
	{
		List<MediaQueueItem> result = new ArrayList<>(episodes.size());

		for(Episode episode : episodes)
		{
			MediaQueueItem item = encode(episode);

			if(item != null)
			{
				result.add(item);
			}
		}

		return result;
	}

	/**
	 * A null item, an item with no custom data, or JSON that fails to parse gives null.
	 */
	public Episode decode(MediaQueueItem mediaItem)
	{
		if(mediaItem != null && mediaItem.getCustomData() != null)
		{
			try
			{
				JSONObject json = mediaItem.getCustomData();
				return EpisodeJsonParser.DECODER.decode(json);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	public List<Episode> decode(List<MediaQueueItem> mediaItems)
	{
		List<Episode> result = new ArrayList<>(mediaItems.size());

		for(MediaQueueItem mediaItem : mediaItems)
		{
			Episode episode = decode(mediaItem);

			if(episode != null)
			{
				result.add(episode);
			}
		}

		return result;
	}

	protected abstract MediaInfo generateMediaInfoForEpisode(Episode episode, AppConfig appConfig);

	public static class Android extends MediaQueueItemFactory
	{
		public Android(AppConfig appConfig)
		{
			super(appConfig);
		}

		@Override
		protected MediaInfo generateMediaInfoForEpisode(Episode episode, AppConfig appConfig)
		{
			MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
			mediaMetadata.putString(MediaMetadata.KEY_TITLE, episode.getTitle());

			if(episode.getAuthor() != null)
			{
				mediaMetadata.putString(MediaMetadata.KEY_ARTIST, episode.getAuthor().getFullname());
			}

			if(episode.getShow() != null)
			{
				mediaMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, episode.getShow().getTitle());
			}

			if(episode.getPublishedAtDate() != null)
			{
				Calendar releaseDate = Calendar.getInstance();
				releaseDate.setTime(episode.getPublishedAtDate());
				mediaMetadata.putDate(MediaMetadata.KEY_RELEASE_DATE, releaseDate);
			}

			if(episode.getImageOriginalUrl() != null)
			{
				mediaMetadata.addImage(new WebImage(Uri.parse(episode.getImageOriginalUrl())));
			}

			final String episodeUrl = appConfig.getApiBaseUrl() + "/v2/episodes/" + episode.getEpisodeId() + "/play?application_id=" + appConfig.getApiAppId();

			MediaInfo.Builder builder = new MediaInfo.Builder(episodeUrl);
			builder.setStreamType(episode.isLive() ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED);
			builder.setContentType("audio/mpeg");
			builder.setMetadata(mediaMetadata);

			return builder.build();
		}
	}
}
