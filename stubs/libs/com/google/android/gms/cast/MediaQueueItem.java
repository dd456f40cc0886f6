// Stand-in for Google Cast (play-services-cast): one item of a receiver's queue; the receiver gives it its item id.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaQueueItem
{
	public static final int INVALID_ITEM_ID = 0;

	private final MediaInfo _media;
	private JSONObject _customData;
	private double _startTime;
	private int _itemId = INVALID_ITEM_ID;

	MediaQueueItem(MediaInfo media)
	{
		_media = media;
	}

	public MediaInfo getMedia()
	{
		return _media;
	}

	public JSONObject getCustomData()
	{
		return _customData;
	}

	/** Seconds from the start of the media where playback begins. */
	public double getStartTime()
	{
		return _startTime;
	}

	public int getItemId()
	{
		return _itemId;
	}

	public static class Builder
	{
		private final MediaQueueItem _item;

		public Builder(MediaInfo media)
		{
			_item = new MediaQueueItem(media);
		}

		/** Copies an item, item id included (the receiver uses it to number the items it gets). */
		public Builder(MediaQueueItem item)
		{
			_item = new MediaQueueItem(item._media);
			_item._customData = item._customData;
			_item._startTime = item._startTime;
			_item._itemId = item._itemId;
		}

		public Builder setCustomData(JSONObject customData)
		{
			_item._customData = customData;
			return this;
		}

		public Builder setStartTime(double startTime)
		{
			_item._startTime = startTime;
			return this;
		}

		public Builder setItemId(int itemId)
		{
			_item._itemId = itemId;
			return this;
		}

		public MediaQueueItem build()
		{
			return _item;
		}
	}
}
