// Stand-in for Google Cast (play-services-cast-framework): the remote control of a receiver. The receiver
// is simulated here: a numbered queue and its current item, which plays from its load (Cast loads with
// autoplay) until paused, its position running on the clock; each change is reported to the listeners
// on the main thread, as Cast does.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteMediaClient
{
	public interface Listener
	{
		void onStatusUpdated();

		void onMetadataUpdated();

		void onQueueStatusUpdated();

		void onPreloadStatusUpdated();

		void onSendingRemoteMediaRequest();

		void onAdBreakStatusUpdated();
	}

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final List<Listener> _listeners = new ArrayList<>();

	private final List<MediaQueueItem> _items = new ArrayList<>();
	private int _nextItemId = 1;
	private int _currentItemId = MediaQueueItem.INVALID_ITEM_ID;
	private int _playerState = MediaStatus.PLAYER_STATE_IDLE;
	private long _position;
	private long _positionTime;

	public void addListener(Listener listener)
	{
		_listeners.add(listener);
	}

	public void removeListener(Listener listener)
	{
		_listeners.remove(listener);
	}

	/** null until the receiver has been given media. */
	public MediaStatus getMediaStatus()
	{
		return _items.isEmpty() ? null : new MediaStatus(_items);
	}

	public MediaQueueItem getCurrentItem()
	{
		int index = _indexOf(_currentItemId);
		return index >= 0 ? _items.get(index) : null;
	}

	public MediaInfo getMediaInfo()
	{
		MediaQueueItem item = getCurrentItem();
		return item != null ? item.getMedia() : null;
	}

	public int getPlayerState()
	{
		return _playerState;
	}

	/** Once loaded, the simulated receiver never goes idle. */
	public int getIdleReason()
	{
		return MediaStatus.IDLE_REASON_NONE;
	}

	public long getApproximateStreamPosition()
	{
		if(_playerState == MediaStatus.PLAYER_STATE_PLAYING) {
			return _position + SystemClock.elapsedRealtime() - _positionTime;
		}

		return _position;
	}

	/** The receiver learns no duration from the stand-in's media, so it is unknown (0). */
	public long getStreamDuration()
	{
		return 0;
	}

	public boolean isPlaying()
	{
		return _playerState == MediaStatus.PLAYER_STATE_PLAYING;
	}

	public boolean isBuffering()
	{
		return _playerState == MediaStatus.PLAYER_STATE_BUFFERING;
	}

	public void play()
	{
		if(getCurrentItem() != null && _playerState != MediaStatus.PLAYER_STATE_PLAYING) {
			_setPlayerState(MediaStatus.PLAYER_STATE_PLAYING);
		}
	}

	public void pause()
	{
		if(_playerState == MediaStatus.PLAYER_STATE_PLAYING) {
			_setPlayerState(MediaStatus.PLAYER_STATE_PAUSED);
		}
	}

	public void seek(long position)
	{
		_position = position;
		_positionTime = SystemClock.elapsedRealtime();
		_post();
	}

	/** Replaces the queue and plays the item at startIndex. */
	public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData)
	{
		_items.clear();
		queueInsertItems(items, MediaQueueItem.INVALID_ITEM_ID, customData);
		queueJumpToItem(_items.get(startIndex).getItemId(), customData);
	}

	/** Inserts before the item with the given id; an unknown id (0 = invalid) appends at the end. */
	public void queueInsertItems(MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData)
	{
		int index = _indexOf(insertBeforeItemId);

		if(index < 0) {
			index = _items.size();
		}

		for(MediaQueueItem item : items) {
			_items.add(index++, new MediaQueueItem.Builder(item).setItemId(_nextItemId++).build());
		}

		_post();
	}

	public void queueJumpToItem(int itemId, JSONObject customData)
	{
		int index = _indexOf(itemId);

		if(index < 0) {
			return;
		}

		_currentItemId = itemId;
		_position = Math.round(_items.get(index).getStartTime() * 1000);
		_positionTime = SystemClock.elapsedRealtime();
		_playerState = MediaStatus.PLAYER_STATE_PLAYING;
		_post();
	}

	public void queueRemoveItems(int[] itemIds, JSONObject customData)
	{
		for(int itemId : itemIds) {
			int index = _indexOf(itemId);

			if(index >= 0) {
				_items.remove(index);
			}
		}

		_post();
	}

	private void _setPlayerState(int playerState)
	{
		_position = getApproximateStreamPosition();
		_positionTime = SystemClock.elapsedRealtime();
		_playerState = playerState;
		_post();
	}

	private int _indexOf(int itemId)
	{
		for(int i = 0; i < _items.size(); i++) {
			if(_items.get(i).getItemId() == itemId) {
				return i;
			}
		}

		return -1;
	}

	private void _post()
	{
		_handler.post(new Runnable() {
			@Override
			public void run()
			{
				for(Listener listener : new ArrayList<>(_listeners)) {
					listener.onStatusUpdated();
				}
			}
		});
	}
}
