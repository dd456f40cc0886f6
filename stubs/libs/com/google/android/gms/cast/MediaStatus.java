// Stand-in for Google Cast (play-services-cast): a snapshot of the receiver's queue, and the state constants.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public class MediaStatus
{
	public static final int PLAYER_STATE_IDLE = 1;
	public static final int PLAYER_STATE_PLAYING = 2;
	public static final int PLAYER_STATE_PAUSED = 3;
	public static final int PLAYER_STATE_BUFFERING = 4;

	public static final int IDLE_REASON_NONE = 0;
	public static final int IDLE_REASON_FINISHED = 1;
	public static final int IDLE_REASON_CANCELED = 2;
	public static final int IDLE_REASON_INTERRUPTED = 3;
	public static final int IDLE_REASON_ERROR = 4;

	public static final int REPEAT_MODE_REPEAT_OFF = 0;

	private final List<MediaQueueItem> _queueItems;

	public MediaStatus(List<MediaQueueItem> queueItems)
	{
		_queueItems = new ArrayList<>(queueItems);
	}

	public int getQueueItemCount()
	{
		return _queueItems.size();
	}

	/**
	 * An index out of range throws here, unlike Cast, whose getQueueItem returns null for it.
	 */
	public MediaQueueItem getQueueItem(int index)
	{
		return _queueItems.get(index);
	}

	public List<MediaQueueItem> getQueueItems()
	{
		return _queueItems;
	}
}
