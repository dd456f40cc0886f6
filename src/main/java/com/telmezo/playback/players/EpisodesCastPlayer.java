/*
 * Plays a local episodes queue on a Cast receiver through a RemoteMediaClient. Local queue changes
 * are encoded by the item factory and sent to the remote queue as loads, inserts and removals.
 * Remote status callbacks are mapped back into player states and into moves of the local queue.
 * Listening is tracked by a stopwatch: reaching PLAYING schedules a delayed start event, and
 * pausing, stopping, failing, ending or changing episode publishes a stop event, or cancels the
 * start if it was never sent. Additions that arrive before the receiver reports a status are held
 * in pending fields and sent by the listener once the remote queue has items.
 */
package com.telmezo.playback.players;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.time.AndroidStopwatch;
import com.telmezo.data.time.Stopwatch;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.playback.cast.MediaQueueItemFactory;
import com.telmezo.playback.cast.MediaStatusHelper;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("DefaultLocale")
public class EpisodesCastPlayer extends EpisodesQueuePlayer
{
	private static final Logger LOGGER = LoggerFactory.getLogger(
		EpisodesCastPlayer.class);
	
	/**
	 * Receives the listening start and stop events on the PLAYBACK_EPISODE_EVENT queue.
	 */
	private final EventBus _bus;
	
	private final RemoteMediaClient _castClient;
	
	/**
	 * Added only in _onPlaybackQueueEpisodesLoadComplete and removed in _release, so remote
	 * callbacks start after the initial state is set.
	 */
	private final RemoteMediaClient.Listener _castClientListener;

	/**
	 * Non-null while a start event is scheduled but not yet published; _notifyStop uses this to
	 * choose between publishing a stop event and cancelling the pending start.
	 */
	private Disposable _startSubscription;
	
	private final MediaQueueItemFactory _itemFactory;
	
	/**
	 * Last episode passed to _moveTo; it is the old value in change events and the subject of
	 * listening events.
	 */
	private Episode _currentEpisode;
	
	/**
	 * Latest batch of additions waiting for the receiver to report a status; a second batch before
	 * then replaces the first.
	 */
	private List<Episode> _episodesToAdd;
	
	private int _episodesToAddPosition;
	
	/**
	 * A started stopwatch means a listen is being tracked; it is reset after every stop.
	 */
	private final Stopwatch _stopwatch;
	
	public EpisodesCastPlayer(
		Context context, 
		EventBus eventBus, 
		AppConfig config, 
		EpisodesQueue episodesQueue)
	{
		super(
			"cast_queue", 
			episodesQueue
		);
		
		_bus = eventBus;
		// The stopwatch and listener are built before the overridable client and factory hooks are
		// called.
		_stopwatch = _createStopwatch();
		_castClientListener = new CastClientListener();
		_castClient = getRemoteMediaClient(context);
		_itemFactory = getMediaQueueItemFactory(config);
	}
	
	/**
	 * Requires a current cast session, because the chain calls straight through
	 * getCurrentCastSession().
	 */
	protected RemoteMediaClient getRemoteMediaClient(Context context)
	{
		return CastContext.getSharedInstance(context)
			.getSessionManager()
				.getCurrentCastSession()
					.getRemoteMediaClient();
	}
	
	protected MediaQueueItemFactory getMediaQueueItemFactory(AppConfig config)
	{
		return new MediaQueueItemFactory.Android(config);
	}
	
	@Override
	public long getSegmentPosition() 
	{
		return _castClient.getApproximateStreamPosition();
	}

	@Override
	public long getSegmentDuration() 
	{
		return _castClient.getStreamDuration();
	}
	
	/**
	 * With no remote status nothing happens; with an empty remote queue the whole local queue is
	 * reloaded instead of resuming.
	 */
	@Override
	protected void _play()
	{
		if(_castClient.getMediaStatus() == null) {
			return;
		}
		
		if(_castClient.getMediaStatus().getQueueItemCount() == 0) {
			_reloadQueue();
		}
		else {
			_castClient.play();
		}
	}
	
	private void _reloadQueue()
	{
		List<Episode> episodes = getQueue()
			.getEpisodes();
		
		if(episodes.isEmpty()) {
			LOGGER.debug("RELOAD: nothing to load");
			
			return;
		}
		
		Episode currentEpisode = getQueue()
			.getCurrentEpisode();
		
		List<MediaQueueItem> items = _itemFactory.encode(episodes);
		
		// indexOf gives -1 when the current episode is not in the list, and max clamps it to 0:
		// with [A, B, C] and current C the load starts at 2, and with an absent current it starts
		// at 0.
		int currentIndex = 0;
		
		if(currentEpisode != null) {
			currentIndex = Math.max(0, episodes.indexOf(currentEpisode));
		}
		
		// Encoding may yield no items, in which case nothing is sent.
		if(items.size() == 0) {
			return;
		}
		
		LOGGER.debug(String.format(
			"[%s] reloading %d episodes to queue", 
			getName(), 
			items.size()
		));
		
		MediaQueueItem[] mediaItems = items.toArray(
			new MediaQueueItem[items.size()]
		);
		
		// Loads the items with repeat off and no custom data, starting at currentIndex.
		_castClient.queueLoad(
		    mediaItems, 
		    currentIndex, 
		    MediaStatus.REPEAT_MODE_REPEAT_OFF, 
		    null
		);		
	}
	
	@Override
	protected void _pause()
	{
		_castClient.pause();
	}
	
	@Override
	protected void _seek(long position)
	{
		_castClient.seek(position);
	}
	
	@Override
	protected long _getPosition()
	{
		return _castClient.getApproximateStreamPosition();
	}
	
	@Override
	protected long _getDuration()
	{
		return _castClient.getStreamDuration();
	}

	@Override
	protected void _moveTo(Episode to, boolean fromExternal, boolean autoPlay)
	{
		// Gets -1 when there is no remote status or no remote item decodes to the target episode.
		int id = findItemIdForEpisode(to, _castClient.getMediaStatus());
		
		if(id >= 0) {
			// Jumps only when the target is not already the current remote item, so the current
			// item is not restarted.
			if(
				_castClient.getCurrentItem() == null || 
				id != _castClient.getCurrentItem().getItemId()
			) {
				LOGGER.debug(String.format(
					"[%s] Jump to item %d", 
					getName(), 
					id
				));
				
				_castClient.queueJumpToItem(id, null);
			}
		}
		else {
			// The local move still goes on below, even though the remote queue is not changed.
			LOGGER.debug(String.format(
				"[%s] Episodes not ready in the remote queue. Ignore move to episode %d", 
				getName(), 
				to.getEpisodeId()
			));
		}
		
		// Change events fire only on a real change, with the previous episode as the old value.
		// The listen of the episode being left ends first, at its position.
		if(! ObjectUtil.safeEquals(to, _currentEpisode)) {
			_notifyStop(false);
			_notify(PlaybackEpisodeChangeEvent.create(to, _currentEpisode));
			_notify(PlaybackSegmentChangeEvent.create(to, null));
		}
		
		// Assigned after the events so that _notifyStop and the change event still see the episode
		// being left.
		_currentEpisode = to;

		if(autoPlay) {
			// BUFFERING is set before play() so state follows the request until the receiver
			// reports back.
			_setState(State.BUFFERING);
			_castClient.play();
		}
	}
	
	@Override
	protected void _release()
	{
		// After the base release, the listener is detached and events report no current episode.
		super._release();
		_castClient.removeListener(_castClientListener);
		_notify(PlaybackEpisodeChangeEvent.create(null, getCurrentEpisode()));
		_notify(PlaybackSegmentChangeEvent.create(null, null));
	}
	
	@Override
	protected void _onPlaybackQueueEpisodesLoaded(List<Episode> episodes)
	{
		// Picks the episode to move to: the remote current item when the receiver has a status,
		// otherwise the first episode, which requires a non-empty list.
		Episode currentEpisode = null;
		
		LOGGER.debug(String.format(
			"[%s] Episodes to load: %s", 
			getName(), 
			episodes
		));
		
		if(_castClient.getMediaStatus() != null) {
			List<Episode> loadedEpisodes = _itemFactory
				.decode(_castClient.getMediaStatus().getQueueItems());
			
			// Filter out episodes already in cloud queue
			episodes = FunctionalUtil.filter(
				episodes, 
				new Predicate<Episode>() {
					@Override
					public boolean test(Episode episode) throws Exception {
						return !loadedEpisodes.contains(episode);
					}
				}
			);

			// Find current episode
			currentEpisode = _itemFactory.decode(
				_castClient.getCurrentItem()
			);
		}
		else {
			currentEpisode = episodes.get(0);
		}
	
		List<MediaQueueItem> items = _itemFactory
			.encode(episodes);
		
		// The index is taken in the filtered list. If the current episode was already on the
		// receiver it was filtered out, indexOf gives -1, and the load starts at 0.
		int currentIndex = 0;
		
		if(currentEpisode != null) {
			currentIndex = Math.max(0, episodes.indexOf(currentEpisode));
		}
		
		if(items.size() > 0) {
			LOGGER.debug(String.format(
				"[%s] loading %d episodes to queue", 
				getName(), 
				items.size()
			));
			
			MediaQueueItem[] mediaItems = items.toArray(
				new MediaQueueItem[items.size()]
			);
		
			_castClient.queueLoad(
			    mediaItems, 
			    currentIndex, 
			    MediaStatus.REPEAT_MODE_REPEAT_OFF, 
			    null
			);	
		}
		
		// The move happens even when no items were loaded, so the local current episode follows
		// the receiver.
		if(currentEpisode != null) {
			LOGGER.debug(String.format(
				"[%s] move to loading episode %d", 
				getName(), 
				currentEpisode.getEpisodeId()
			));
			moveTo(currentEpisode);
		}
	}
	
	@Override
	protected void _onPlaybackQueueEpisodesLoadComplete()
	{
		// LOADED is set first, then replaced by BUFFERING or PLAYING when the receiver is already
		// in one of those states.
		_setState(State.LOADED);

		if(_castClient.isBuffering()) {
			_setState(State.BUFFERING);
		}
		
		else if(_castClient.isPlaying()) {
			_setState(State.PLAYING);
		}
		
		_castClient.addListener(_castClientListener);
	}
	
	@Override
	protected void _onPlaybackQueueEpisodesAdded(
		final PlaybackQueueChangedEvent event)
	{
		LOGGER.debug(String.format(
			"[%s] ADD: Episodes to add: %s", 
			getName(), 
			event.getEpisodes()
		));

		// Without a remote status the receiver's queue cannot be compared, so the batch is stored
		// and sent later from the listener.
		if(_castClient.getMediaStatus() != null) {
			_addEpisodes(
				event.getEpisodes(), 
				event.getPosition()
			);
		}
		else {
			_episodesToAdd = event.getEpisodes();
			_episodesToAddPosition = event.getPosition();
			
			LOGGER.debug(String.format(
				"[%s] ADD: wait until load completes", 
				getName()
			));
		}
	}

	/**
	 * Inserts only the episodes not yet on the receiver, placing them before the item that
	 * currently sits at the given index.
	 */
	private void _addEpisodes(List<Episode> episodes, int position)
	{
		List<Episode> loadedEpisodes = _itemFactory.decode(
			_castClient.getMediaStatus().getQueueItems()
		);
			
		LOGGER.debug(String.format(
			"[%s] ADD: Episodes on CAST: %s", 
			getName(), 
			loadedEpisodes
		));
		
		// Each candidate is compared against the decoded remote queue to avoid duplicate remote
		// items.
		episodes = FunctionalUtil.filter(
			episodes, 
			new Predicate<Episode>() {
				@Override
				public boolean test(Episode episode)
					throws Exception {
					return ! loadedEpisodes.contains(episode);
				}
			}
		);
		
		if(episodes.size() == 0) {
			LOGGER.debug(String.format(
				"[%s] ADD: no episodes to add to CAST", 
				getName()
			));
			return;
		}
		
		List<MediaQueueItem> items = _itemFactory
			.encode(episodes);
		
		if(items.size() == 0) {
			LOGGER.warn(String.format(
				"[%s] ADD: Unable to add episodes to queue", 
				getName()
			));
			return;
		}
		
		MediaQueueItem[] mediaItems = items.toArray(
			new MediaQueueItem[items.size()]
		);
	
		// An invalid item id makes queueInsertItems append at the end. With three remote items,
		// position 1 inserts before the second item, while position 5 keeps the invalid id and
		// appends.
		int nextItemId = MediaQueueItem.INVALID_ITEM_ID;
		
		if(_castClient.getMediaStatus().getQueueItemCount() > position) {
			nextItemId = _castClient.getMediaStatus()
				.getQueueItem(position)
				.getItemId();
		}
		
		LOGGER.debug(String.format(
			"[%s] ADD: adding %d items (%d episodes) to queue at position %d (item id: %d)", 
			getName(), 
			items.size(), 
			episodes.size(),
			position,
			nextItemId
		));
			
		_castClient.queueInsertItems(
			mediaItems, 
			nextItemId, 
			null
		);		
	}
	
	@Override
	protected void _onPlaybackQueueEpisodesRemoved(
		final PlaybackQueueChangedEvent event)
	{
		LOGGER.debug(String.format(
			"[%s] REMOVE: Episodes to remove: %s", 
			getName(), 
			event.getEpisodes()
		));

		// Remote item ids are needed to remove anything, so without a status or queue items only a
		// warning is logged.
		if(_castClient.getMediaStatus() == null || 
			_castClient.getMediaStatus().getQueueItems() == null) {
			LOGGER.warn(String.format(
				"[%s] REMOVE: Unable to remove episodes from queue", 
				getName()
			));
			return;
		}
		
		// Sized for the requested episodes and filled with the ids of remote items that decode to
		// one of them.
		int[] ids = new int[event.getEpisodes().size()];
		int increment = 0;
		
		for(MediaQueueItem item : _castClient.getMediaStatus().getQueueItems()) {
			Episode episode = _itemFactory.decode(item);
			
			// Ignore unknown items in cloud queue
			if(episode == null) {
				continue;
			}

			if(event.getEpisodes().contains(episode)) {
				ids[increment] = item.getItemId();
				++increment;
			}
		}
		
		if(increment == 0) {
			return;
		}
		
		// Trimmed to the matches found: three episodes requested with two found on the receiver
		// gives an array of two ids.
		if(increment < ids.length) {
			ids = Arrays.copyOf(ids, increment);
		}
		
		LOGGER.debug(String.format(
			"[%s] REMOVE: removing %d items (%d episodes) from queue", 
			getName(), 
			ids.length, 
			event.getEpisodes().size()
		));
		
		_castClient.queueRemoveItems(ids, null);
	}
	
	/********************************************************************
	 ** Cast queue item and status
	 ********************************************************************/
	private void _updateCurrentState()
	{
		if(_castClient == null || 
			_castClient.getMediaInfo() == null) {
			return;
		}

		LOGGER.debug(String.format("[%s] try to update state", getName()));
		
		int playerState = _castClient.getPlayerState();
		int idleReason = _castClient.getIdleReason();
		State currentState = getState();
		
		switch (playerState) 
		{
			case MediaStatus.PLAYER_STATE_PLAYING:
				LOGGER.debug(String.format("[%s] Playback started", getName()));
	            _setState(State.PLAYING);
				break;
	
	        case MediaStatus.PLAYER_STATE_PAUSED:
	        	// A pause reported while loading means the load finished, so it becomes LOADED
	        	// rather than PAUSED.
	        	if(currentState == State.LOADING) {
	        		LOGGER.debug(String.format("[%s] Loading completed", getName()));
	    			_setState(State.LOADED);
	        	}
	        	else {
	        		LOGGER.debug(String.format("[%s] Playback paused", getName()));
	    			_setState(State.PAUSED);
	        	}
	            break;
	
	        case MediaStatus.PLAYER_STATE_BUFFERING:
	    		LOGGER.debug(String.format("[%s] Start buffering", getName()));
	            _setState(State.BUFFERING);
	            break;
	
	        case MediaStatus.PLAYER_STATE_IDLE:
	        	switch(idleReason)
	        	{
		        	case MediaStatus.IDLE_REASON_CANCELED:
		        		LOGGER.debug(String.format("[%s] Playback stopped", getName()));
		                _setState(State.IDLE);
		        		break;
		        		
		        	case MediaStatus.IDLE_REASON_ERROR:
		        		LOGGER.debug(String.format("[%s] Playback error", getName()));
		                _setState(State.ERROR);
		        		break;
		        		
		        	case MediaStatus.IDLE_REASON_FINISHED:
	                	// A finish counts as ENDED only when coming from PLAYING; a finish
	                	// reported in any other state is ignored.
	                	switch(currentState)
	                	{
                			case PLAYING:
			        			LOGGER.debug(String.format("[%s] Playback completed", getName()));
			                    _setState(State.ENDED);
			        			break;
			        			
			        		default:
			        			break;
	                	}
		        		break;
		        		
		        	case MediaStatus.IDLE_REASON_INTERRUPTED:
		        		LOGGER.debug(String.format("[%s] Playback interrupted by a load", getName()));
		        		// An interruption by a new load is treated as buffering, not as a stop.
		        		_setState(State.BUFFERING);
		        		break;
		        		
		        	default:
		        		break;
	        	}
	            break;
	
	        default:
	            break;
		}
	}
	
	/**
	 * Moves the local queue to the receiver's current item when they differ; an item that is not
	 * in the local list is ignored.
	 */
	private void _updateCurrentEpisode()
	{
		if(_castClient == null || 
			_castClient.getMediaStatus() == null) {
			return;
		}
		
		LOGGER.debug(String.format("[%s] try to update current episode", getName()));
		
		Episode currentEpisodeOnQueue = getQueue().getCurrentEpisode();
		Episode currentEpisodeOnCast = _itemFactory.decode(
			_castClient.getCurrentItem()
		);
		
		if( currentEpisodeOnQueue != null && 
			currentEpisodeOnCast != null) {
			// Update current position in the player queue if moving to 
			// another episode
			if(! ObjectUtil.safeEquals(
				currentEpisodeOnQueue, 
				currentEpisodeOnCast
			)) {
				int episodeIndex = getQueue().getEpisodes().indexOf(
					currentEpisodeOnCast
				);
	
				if(episodeIndex < 0) {
					return;
				}
				
				// Uses the local list's own instance rather than the decoded one.
				Episode toEpisode = getQueue().getEpisodes().get(episodeIndex);
				
				LOGGER.debug(String.format(
					"[%s] update current episode to %d from %s (CAST -> QUEUE)", 
					getName(),
					toEpisode.getEpisodeId(), 
					currentEpisodeOnQueue 
				));
				moveTo(toEpisode);
			}
		}
	}

	@Override
	protected void _onPreStateChange(State oldValue, State newValue)
	{
		super._onPreStateChange(oldValue, newValue);
		
		// PLAYING starts tracking; PAUSED, IDLE and ERROR stop it as incomplete; ENDED stops it as
		// completed.
		switch(newValue)
		{
			case PLAYING:
				_scheduleNotifyStart();
				break;
				
			case PAUSED:
			case IDLE:
			case ERROR:
				_notifyStop(false);
				break;
				
			case ENDED:
				_notifyStop(true);
				break;
			
			default:
				break;
		}
	}
	
	protected Stopwatch _createStopwatch()
	{
		return new AndroidStopwatch();
	}
	
	private void _scheduleNotifyStart()
	{
		// An already running stopwatch means this listen is being tracked, so repeated PLAYING
		// states do not restart it.
		if(_stopwatch.isStarted()) {
			return;
		}
		
		if(_currentEpisode == null) {
			LOGGER.error(String.format(
				"[%s] state changed too soon for scheduling start", 
				getName()
			));
			return; 
		}
	
		_stopwatch.start();
		// The start event is published on the main thread after a per-episode delay in
		// milliseconds, taken from PlaybackEpisodeEvent.
		_startSubscription = RxSchedulers.mainThread().scheduleDirect(
			new NotifyStart(), 
			PlaybackEpisodeEvent.startDelayForEpisode(
				_currentEpisode
			), 
			TimeUnit.MILLISECONDS
		);
	}

	private void _notifyStart()
	{
		// A stop that arrived before the delay ran has already reset the stopwatch, so nothing is
		// published.
		if(! _stopwatch.isStarted()) {
			return;
		}
		
		Episode episode = _currentEpisode;
		
		if(episode == null) {
			LOGGER.error(String.format(
				"[%s] state changed too soon for tracking start", 
				getName()
			));
			return;
		}
	
		// Cleared before publishing so that a later _notifyStop publishes a matching stop event.
		_startSubscription = null;
		_bus.publish(
			ListeningEventQueues.PLAYBACK_EPISODE_EVENT, 
			PlaybackEpisodeEvent.start(
				episode, 
				_stopwatch.getStart(), 
				this.getPosition(),
				false
			)
		);
	}
	
	private void _notifyStop(boolean completed)
	{
		if(! _stopwatch.isStarted()) {
			return;
		}
		
		Episode episode = _currentEpisode;
		
		if(episode == null) {
			LOGGER.error(String.format(
				"[%s] state changed too soon for tracking stop", 
				getName()
			));
			return;
		}
	
		_stopwatch.stop();
		
		// A still pending subscription means no start event went out, so the stop is suppressed
		// and the scheduled start cancelled instead.
		if(_startSubscription == null) {
			_bus.publish(
				ListeningEventQueues.PLAYBACK_EPISODE_EVENT, 
				PlaybackEpisodeEvent.stop(
					episode, 
					_stopwatch.getStart(), 
					_stopwatch.getStop(), 
					this.getPosition(), 
					completed, 
					false
				)
			);
		}
		else {
			_startSubscription.dispose();
			_startSubscription = null;
		}
		
		// Reset so that the next PLAYING state can start a new listen.
		_stopwatch.reset();
	}
	
	/**
	 * Returns the remote item id of the first queue item decoding to the episode, or -1; _moveTo
	 * treats anything below 0 as not found.
	 */
	private int findItemIdForEpisode(Episode to, MediaStatus castStatus)
	{
		if(castStatus == null) {
			return -1;
		}
		
		for(MediaQueueItem item : castStatus.getQueueItems()) {
			if(ObjectUtil.safeEquals(to, _itemFactory.decode(item))) {
				return item.getItemId();
			}
		}
		
		return -1;
	}
	
	/**
	 * Builds a log line from the remote player state, the idle reason when idle, and the local
	 * state.
	 */
	private static String describeClientStatus(
		RemoteMediaClient client, 
		State state)
	{
		List<String> descs = new ArrayList<String>();
		
		descs.add("client state: " + 
			MediaStatusHelper.getPlayerStateDescription(
				client.getPlayerState()
			)
		);
		
		if(client.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
			descs.add(
				MediaStatusHelper.getIdleReasonDescription(
					client.getIdleReason()
				)
			);
		}
		
		descs.add(String.format("player state: %s", state));
		
		return StringUtil.implode(descs, ", ");
	}
	
	@Override 
	public boolean canAdjustSpeed() {
		return false;
	}
	
/**
 * Runs _notifyStart when the delayed start scheduled in _scheduleNotifyStart fires.
 */
private class NotifyStart extends DefaultRunnable
{
	@Override
	protected void _run()
	{
		_notifyStart();
	}
}

private class CastClientListener implements RemoteMediaClient.Listener
{
	/**
	 * Last remote player state acted on; starts at 0, so the first status is compared against
	 * that.
	 */
	int _playerState;
	
	/**
	 * Last remote current item id seen while playing or paused.
	 */
	int _currentQueueItem = MediaQueueItem.INVALID_ITEM_ID;
	
	@Override
	public void onStatusUpdated() 
	{
		if(_castClient == null || 
			_castClient.getMediaInfo() == null) {
			return;
		}

		LOGGER.info(String.format(
			"[%s] onStatusUpdated %s", 
			getName(), 
			describeClientStatus(_castClient, getState())
		));

		// State is updated before the episode, and pending additions are sent last, once the
		// remote queue can be inspected.
		_updateCurrentStateIfNeeded();
		_updateCurrentEpisodeIfNeeded();
		_addPendingEpisodesIfNeeded();
	}

	private void _updateCurrentStateIfNeeded()
	{
		// Ignore same state changes
		int state = _castClient.getPlayerState();
		
		// The full state mapping runs only when the remote player state changes, and the new state
		// is recorded after it runs.
		if(state == _playerState) {
			return;
		}
		
		_updateCurrentState();
		_playerState = state;
	}
	
	private void _updateCurrentEpisodeIfNeeded()
	{
		boolean isPlaying = (_castClient.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) ||
			(_castClient.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED);
		
		int currentQueueItem = _castClient.getCurrentItem() != null ? 
			_castClient.getCurrentItem().getItemId() :
				MediaQueueItem.INVALID_ITEM_ID;
		
		// Only item changes seen while playing or paused are acted on, and only positive ids
		// trigger a sync; other ids are still recorded.
		if(isPlaying && _currentQueueItem != currentQueueItem) {
			if(currentQueueItem > 0) {
				_updateCurrentEpisode();
			}
			
			_currentQueueItem = currentQueueItem;
		}
	}

	private void _addPendingEpisodesIfNeeded()
	{
		boolean isQueueLoaded = _castClient.getMediaStatus() != null && 
			_castClient.getMediaStatus().getQueueItemCount() > 0;
			
		boolean mustAddEpisodes = _episodesToAdd != null && 
			!_episodesToAdd.isEmpty();
		
		// Pending additions are sent only once the remote queue has at least one item, then the
		// pending fields are cleared.
		if(! isQueueLoaded || ! mustAddEpisodes) {
			return;
		}

		_addEpisodes(_episodesToAdd, _episodesToAddPosition);
		
		_episodesToAdd = null;
		_episodesToAddPosition = -1;
	}
	
	@Override
	public void onMetadataUpdated() 
	{
		if(_castClient == null || 
			_castClient.getMediaStatus() == null) {
			return;
		}

		LOGGER.debug(String.format(
			"[%s] onMetadataUpdated", 
			getName()
		));
		
		// Metadata and queue updates sync the episode directly, without the playing or paused
		// check used for status updates.
		_updateCurrentEpisode();
	}
	
	@Override
	public void onQueueStatusUpdated() 
	{
		if(_castClient == null || 
			_castClient.getMediaStatus() == null) {
			return;
		}

		LOGGER.debug(String.format(
			"[%s] onQueueStatusUpdated", 
			getName()
		));
		
		_updateCurrentEpisode();
	}

	/**
	 * Ad break, preload and request callbacks are not used.
	 */
	@Override
	public void onAdBreakStatusUpdated() {}
	
	@Override
	public void onPreloadStatusUpdated() {}
	
	@Override
	public void onSendingRemoteMediaRequest() {}
}
}
