// Stand-in for Google Cast (play-services-cast-framework): the remote control of a receiver. The receiver
// is simulated here: it keeps a numbered queue, a current item, a player state and a position that runs
// on the clock while playing; it reports every change to its listeners on the main thread, as Cast does.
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
	private boolean _hasStatus;
	private int _playerState = MediaStatus.PLAYER_STATE_IDLE;
	private int _idleReason = MediaStatus.IDLE_REASON_NONE;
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
		return _hasStatus ? new MediaStatus(_items, _currentItemId, _playerState, _idleReason) : null;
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

	public int getIdleReason()
	{
		return _idleReason;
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
		if(getCurrentItem() == null || _playerState == MediaStatus.PLAYER_STATE_PLAYING) {
			return;
		}

		_setPlayerState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
		_post(false, false);
	}

	public void pause()
	{
		if(_playerState != MediaStatus.PLAYER_STATE_PLAYING && _playerState != MediaStatus.PLAYER_STATE_BUFFERING) {
			return;
		}

		_setPlayerState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
		_post(false, false);
	}

	public void seek(long position)
	{
		if(getCurrentItem() == null) {
			return;
		}

		_position = Math.max(0, position);
		_positionTime = SystemClock.elapsedRealtime();
		_post(false, false);
	}

	/** Replaces the queue and starts playing the item at startIndex (Cast loads with autoplay). */
	public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData)
	{
		if(items.length == 0) {
			return;
		}

		_items.clear();

		for(MediaQueueItem item : items) {
			_items.add(_numbered(item));
		}

		_hasStatus = true;
		_jumpTo(_items.get(Math.min(Math.max(startIndex, 0), _items.size() - 1)));
		_post(true, true);
	}

	/** Inserts before the item with the given id; an unknown id (0 = invalid) appends at the end. */
	public void queueInsertItems(MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData)
	{
		int index = _indexOf(insertBeforeItemId);

		if(index < 0) {
			index = _items.size();
		}

		for(MediaQueueItem item : items) {
			_items.add(index++, _numbered(item));
		}

		_hasStatus = true;
		_post(true, false);
	}

	public void queueJumpToItem(int itemId, JSONObject customData)
	{
		int index = _indexOf(itemId);

		if(index < 0) {
			return;
		}

		_jumpTo(_items.get(index));
		_post(true, true);
	}

	public void queueRemoveItems(int[] itemIds, JSONObject customData)
	{
		int currentIndex = _indexOf(_currentItemId);
		boolean currentRemoved = false;

		for(int itemId : itemIds) {
			int index = _indexOf(itemId);

			if(index < 0) {
				continue;
			}

			if(itemId == _currentItemId) {
				currentRemoved = true;
			}

			_items.remove(index);
		}

		// The item now at the old index of the removed current one plays next, as a Cast receiver does.
		if(currentRemoved) {
			if(currentIndex < _items.size()) {
				_jumpTo(_items.get(currentIndex));
			}
			else {
				_currentItemId = MediaQueueItem.INVALID_ITEM_ID;
				_setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
			}
		}

		_post(true, currentRemoved);
	}

	/** Stops playback, as when the session ends with stopCasting. */
	public void stop()
	{
		if(!_hasStatus) {
			return;
		}

		_setPlayerState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
		_post(false, false);
	}

	private MediaQueueItem _numbered(MediaQueueItem item)
	{
		return new MediaQueueItem.Builder(item)
			.setItemId(_nextItemId++)
			.build();
	}

	private void _jumpTo(MediaQueueItem item)
	{
		_currentItemId = item.getItemId();
		_position = Math.round(item.getStartTime() * 1000);
		_positionTime = SystemClock.elapsedRealtime();
		_playerState = MediaStatus.PLAYER_STATE_PLAYING;
		_idleReason = MediaStatus.IDLE_REASON_NONE;
	}

	private void _setPlayerState(int playerState, int idleReason)
	{
		_position = getApproximateStreamPosition();
		_positionTime = SystemClock.elapsedRealtime();
		_playerState = playerState;
		_idleReason = idleReason;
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

	private void _post(final boolean queueChanged, final boolean metadataChanged)
	{
		_handler.post(new Runnable() {
			@Override
			public void run()
			{
				for(Listener listener : new ArrayList<>(_listeners)) {
					if(queueChanged) {
						listener.onQueueStatusUpdated();
					}

					if(metadataChanged) {
						listener.onMetadataUpdated();
					}

					listener.onStatusUpdated();
				}
			}
		});
	}
}
