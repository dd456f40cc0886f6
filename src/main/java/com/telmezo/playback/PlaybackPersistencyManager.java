/*
 * Saves the episode and container that playback moves to, and reloads them when the app becomes
 * active with nothing loaded. On each playback episode change it reads the current episode and
 * container from PlaybackManager and writes both to PreferencesManager. When an app state change
 * reports the app became active while the player state is NONE, it reads them back and picks a
 * PlaybackManager.load overload by the container's type. Both subscriptions deliver on the main
 * thread, so preference writes and loads run there.
 */
package com.telmezo.playback;

import android.annotation.SuppressLint;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackPersistencyManager
{
	private final Logger _logger = LoggerFactory.getLogger(PlaybackPersistencyManager.class);
	private final PlaybackManager _playbackManager;
	private final PreferencesManager _preferences;

	/**
	 * The Disposables returned by subscribe are not kept; the annotation quiets lint about that.
	 */
	@SuppressLint("CheckResult")
	public PlaybackPersistencyManager(EventBus eventBus, UserManager userManager, PlaybackManager playbackManager, PreferencesManager preferences)
	{
		_playbackManager = playbackManager;
		_preferences = preferences;

		// Subscribe to playback episode changes to persist the last played episode
		eventBus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new SavePlaybackQueue());

		// Subscribe to app state changes
		eventBus.queue(EventQueues.APP_STATE_CHANGE)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new HandleAppStateChange());
	}

	/**
	 * Branches are tried in order and the first match loads. Only the Show and UserCollection
	 * cases pass the container along. An Episode or NewsFeedItem container loads just the saved
	 * episode, and a Channel loads the channel alone. A null saved episode with a Show, collection
	 * or news item container loads nothing, and so does a container of any other type.
	 */
	private void _restorePlayback()
	{
		Episode episode = _preferences.getPlaybackLastEpisode();
		Object container = _preferences.getPlaybackLastContainer();

		_logger.info("Reloading episode " + episode + " in container " + container);

		if(container instanceof Episode)
		{
			_playbackManager.load(episode);
		}
		else if(episode != null && container instanceof Show)
		{
			_playbackManager.load(episode, (Show) container);
		}
		else if(episode != null && container instanceof UserCollection)
		{
			_playbackManager.load(episode, (UserCollection) container);
		}
		else if(episode != null && container instanceof NewsFeedItem)
		{
			_playbackManager.load(episode);
		}
		else if(container instanceof Channel)
		{
			_playbackManager.load((Channel) container);
		}
	}

	/**
	 * Event listener that persists the playing episode when it changes
	 */
	private class SavePlaybackQueue extends DefaultConsumer<PlaybackEpisodeChangeEvent>
	{
		@Override
		protected void _accept(PlaybackEpisodeChangeEvent eventChange)
		{
			// The event's own fields are not used; the playback manager is read instead, and its
			// values, null included, are passed on unchanged.
			Episode episode = _playbackManager.getCurrentEpisode();
			Object container = _playbackManager.getCurrentContainer();

			_preferences.setPlaybackLastEpisode(episode);
			_preferences.setPlaybackLastContainer(container);
		}
	}

	/**
	 * Event listener that handles app state change to restore
	 * playback state when necessary
	 */
	private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent>
	{
		@Override
		protected void _accept(AppStateChangeEvent eventState)
		{
			// Restore last playback state when app returns to active state
			if(eventState.becameActive() && _playbackManager.getState() == PlaybackManager.State.NONE)
			{
				_restorePlayback();
			}
		}
	}
}
