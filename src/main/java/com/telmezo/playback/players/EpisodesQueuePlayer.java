package com.telmezo.playback.players;

import com.telmezo.data.models.Episode;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.playback.queue.EpisodesQueue;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A player of an episodes queue. It loads the queue, keeps the current episode in step with it,
 * moves along it (loading pages at its ends) and reports its state and events to its listener.
 * Subclasses do the actual playing through the _hooks. All calls happen on the main thread.
 */
public abstract class EpisodesQueuePlayer
{
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesQueuePlayer.class);

	public enum State
	{
		IDLE,
		LOADING,
		LOADED,
		BUFFERING,
		PLAYING,
		PAUSED,
		ENDED,
		ERROR
	}

	private final String _name;
	private final EpisodesQueue _queue;
	private State _state = State.IDLE;
	private Listener _listener;
	private boolean _playWhenLoaded;

	public EpisodesQueuePlayer(String name, EpisodesQueue queue)
	{
		_name = name;
		_queue = queue;
	}

	public EpisodesQueue getQueue()
	{
		return _queue;
	}

	public String getName()
	{
		return _name;
	}

	public State getState()
	{
		return _state;
	}

	public Episode getCurrentEpisode()
	{
		return _queue.getCurrentEpisode();
	}

	public void setListener(Listener listener)
	{
		_listener = listener;
	}

	/**
	 * Loads the first page of the queue; LOADING until it is in.
	 */
	public void load()
	{
		_setState(State.LOADING);
		_queue.load(new QueueListener());
	}

	/**
	 * Plays the current episode; asked while loading, it plays once loaded.
	 */
	public void play()
	{
		if(_state == State.LOADING || getCurrentEpisode() == null)
		{
			_playWhenLoaded = true;
			return;
		}

		_play();
	}

	public void pause()
	{
		_playWhenLoaded = false;

		if(_state == State.LOADING || getCurrentEpisode() == null)
		{
			return;
		}

		_pause();
	}

	public void seek(long position)
	{
		if(getCurrentEpisode() != null)
		{
			_seek(position);
		}
	}

	public long getPosition()
	{
		return getCurrentEpisode() != null ? _getPosition() : 0;
	}

	public long getDuration()
	{
		return getCurrentEpisode() != null ? _getDuration() : 0;
	}

	public boolean canMoveNext()
	{
		return _queue.getNextEpisode() != null || (getCurrentEpisode() != null && _queue.getPager().hasNextPage());
	}

	public boolean canMovePrev()
	{
		return _queue.getPrevEpisode() != null || (getCurrentEpisode() != null && _queue.getPager().hasPrevPage());
	}

	/**
	 * Moves to an episode of the queue, playing it if the player was playing.
	 */
	public void moveTo(Episode episode)
	{
		_moveToEpisode(episode, _isPlaying());
	}

	public void moveNext()
	{
		_move(true, _isPlaying());
	}

	public void movePrev()
	{
		_move(false, _isPlaying());
	}

	/**
	 * Moves to the next (or previous) episode, once its page is in when at an end of what is loaded.
	 */
	protected void _move(final boolean next, final boolean autoPlay)
	{
		Episode episode = next ? _queue.getNextEpisode() : _queue.getPrevEpisode();

		if(episode != null)
		{
			_moveToEpisode(episode, autoPlay);
			return;
		}

		_queue.loadPage(next, new Runnable()
		{
			@Override
			public void run()
			{
				_moveToEpisode(next ? _queue.getNextEpisode() : _queue.getPrevEpisode(), autoPlay);
			}
		});
	}

	private void _moveToEpisode(Episode episode, boolean autoPlay)
	{
		int index = _queue.getEpisodes().indexOf(episode);

		if(index < 0)
		{
			return;
		}

		Episode to = _queue.getEpisodes().get(index);

		LOGGER.debug(String.format("[%s] move to episode %d", _name, to.getEpisodeId()));

		_queue.setCurrentEpisode(to);
		_moveTo(to, false, autoPlay);
		_queue.loadPagesAroundCurrent();
	}

	private boolean _isPlaying()
	{
		return _state == State.PLAYING || _state == State.BUFFERING;
	}

	/**
	 * Stops listening to the queue and frees the player; the listener hears the last events.
	 */
	public void release()
	{
		_release();
		_listener = null;
	}

	protected void _release()
	{
		_setState(State.IDLE);
		_queue.release();
	}

	protected void _notify(Object event)
	{
		if(_listener != null)
		{
			_listener.onPlayerEvent(this, event);
		}
	}

	protected void _setState(State state)
	{
		if(state == _state)
		{
			return;
		}

		State oldState = _state;

		LOGGER.debug(String.format("[%s] state %s -> %s", _name, oldState, state));

		_onPreStateChange(oldState, state);
		_state = state;

		if(_listener != null)
		{
			_listener.onPlayerStateChanged(this, oldState, state);
		}
	}

	protected void _onPreStateChange(State oldValue, State newValue)
	{
	}

	/**
	 * The part being played (an audio ad or the episode).
	 */
	public long getSegmentPosition()
	{
		return getPosition();
	}

	public long getSegmentDuration()
	{
		return getDuration();
	}

	public boolean canAdjustSpeed()
	{
		return false;
	}

	protected abstract void _play();

	protected abstract void _pause();

	protected abstract void _seek(long position);

	protected abstract long _getPosition();

	protected abstract long _getDuration();

	/**
	 * The queue's current episode is already set to the target.
	 */
	protected abstract void _moveTo(Episode to, boolean fromExternal, boolean autoPlay);

	protected abstract void _onPlaybackQueueEpisodesLoaded(List<Episode> episodes);

	protected void _onPlaybackQueueEpisodesLoadComplete()
	{
	}

	protected void _onPlaybackQueueEpisodesAdded(PlaybackQueueChangedEvent event)
	{
	}

	/**
	 * Not called: the queue only grows while a player has it.
	 */
	protected void _onPlaybackQueueEpisodesRemoved(PlaybackQueueChangedEvent event)
	{
	}

	/**
	 * Receives the player's state changes and its events (PlaybackEpisodeChangeEvent,
	 * PlaybackSegmentChangeEvent, PlaybackQueueChangedEvent).
	 */
	public interface Listener
	{
		void onPlayerStateChanged(EpisodesQueuePlayer player, State oldState, State newState);

		void onPlayerEvent(EpisodesQueuePlayer player, Object event);
	}

	private class QueueListener implements EpisodesQueue.Listener
	{
		@Override
		public void onEpisodesLoaded(List<Episode> episodes)
		{
			_notify(PlaybackQueueChangedEvent.added(episodes, 0));
			_onPlaybackQueueEpisodesLoaded(episodes);
			_onPlaybackQueueEpisodesLoadComplete();

			if(_playWhenLoaded)
			{
				_playWhenLoaded = false;
				play();
			}
		}

		@Override
		public void onEpisodesAdded(PlaybackQueueChangedEvent event)
		{
			_onPlaybackQueueEpisodesAdded(event);
			_notify(event);
		}

		@Override
		public void onEpisodesLoadError(Throwable error)
		{
			_playWhenLoaded = false;
			_setState(State.ERROR);
		}
	}
}
