// Stand-in for Google Cast (play-services-cast): the metadata of a media item, as key/value pairs and images.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Values and images are stored, but unlike the Cast class no getter reads them or the media type
 * back.
 */
public class MediaMetadata
{
	public static final int MEDIA_TYPE_MUSIC_TRACK = 3;

	public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
	public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";
	public static final String KEY_ALBUM_ARTIST = "com.google.android.gms.cast.metadata.ALBUM_ARTIST";
	public static final String KEY_RELEASE_DATE = "com.google.android.gms.cast.metadata.RELEASE_DATE";

	private final int _mediaType;
	private final Bundle _values = new Bundle();
	private final List<WebImage> _images = new ArrayList<>();

	public MediaMetadata(int mediaType)
	{
		_mediaType = mediaType;
	}

	public void putString(String key, String value)
	{
		_values.putString(key, value);
	}

	public void putDate(String key, Calendar value)
	{
		_values.putLong(key, value.getTimeInMillis());
	}

	public void addImage(WebImage image)
	{
		_images.add(image);
	}
}
