/*
 * Plays episodes from one of four kinds of source: an episode, a show, a user collection or a
 * channel. Each load wraps the source in a pager, builds a queue over it and gives the queue to a
 * new player. The player is the Cast one while a Cast session is active and the local one
 * otherwise. The manager owns at most one player, and its controls and getters forward to it,
 * answering no-op, null, 0, NONE or an empty list when there is none. Player callbacks come back
 * through the two Listener methods and are republished on the bus together with a summarised
 * session state.
 */
package com.telmezo.playback;

import android.content.Context;

import com.telmezo.ads.AdsManager;
import com.telmezo.channel.ChannelRepository;
import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.playback.cast.CastSessionMonitor;
import com.telmezo.playback.pager.ChannelEpisodesQueuePager;
import com.telmezo.playback.pager.EpisodesListQueuePager;
import com.telmezo.playback.pager.EpisodesQueuePager;
import com.telmezo.playback.pager.ShowEpisodesQueuePager;
import com.telmezo.playback.pager.UserCollectionEpisodesQueuePager;
import com.telmezo.playback.players.EpisodesCastPlayer;
import com.telmezo.playback.players.EpisodesLocalPlayer;
import com.telmezo.playback.players.EpisodesQueuePlayer;
import com.telmezo.playback.queue.EpisodesQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The playback engine. Each load builds a queue over a pager (an episode, a show's episodes, a
 * collection, a channel) and plays it on the device, or on the Cast receiver while a Cast session
 * is active (switching player when the session starts or ends). Publishes the PLAYBACK_* events.
 * Main thread only.
 */
public class PlaybackManager implements EpisodesQueuePlayer.Listener, CastSessionMonitor.Listener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackManager.class);

	/**
	 * Mirrors EpisodesQueuePlayer.State constant by constant, plus NONE for "no player".
	 * Conversions use valueOf(name()), so a constant added to the player's enum must also be added
	 * here, or valueOf throws IllegalArgumentException.
	 */
	public enum State
	{
		NONE,
		IDLE,
		LOADING,
		LOADED,
		BUFFERING,
		PLAYING,
		PAUSED,
		ENDED,
		ERROR
	}

	private final Context _context;
	private final EventBus _bus;
	private final AdsManager _adsManager;
	private final CustomAppConfig _config;
	private final ApiClient _api;
	private final UserManager _userManager;
	private final EpisodeRepository _episodeRepository;
	private final UserCollectionsRepository _collectionsRepository;
	private final ChannelRepository _channelRepository;
	private final CastSessionMonitor _castSessionMonitor;

	/**
	 * The single live player. It is null before the first load and between _releasePlayer and
	 * _startPlayer.
	 */
	private EpisodesQueuePlayer _player;

	public PlaybackManager(Context context, EventBus bus, AdsManager adsManager, CustomAppConfig config, NetworkService network, ApiClient api, UserManager userManager, LocaleService localeService, CustomAppPreferencesManager preferences, EpisodeRepository episodeRepository)
	{
		_context = context;
		_bus = bus;
		_adsManager = adsManager;
		_config = config;
		_api = api;
		_userManager = userManager;
		_episodeRepository = episodeRepository;
		// Both repositories are built here over the shared API client and episode repository,
		// rather than being passed in.
		_collectionsRepository = new UserCollectionsRepository(api, episodeRepository);
		_channelRepository = new ChannelRepository(api, episodeRepository);

		_castSessionMonitor = new CastSessionMonitor(context);
		// Session starts and ends arrive at onCastSessionChanged, which moves the queue to the
		// other kind of player.
		_castSessionMonitor.setListener(this);
	}

	/********************************************************************
	 ** Loading
	 ********************************************************************/

	public void load(Episode episode)
	{
		// The queue is built from a one-element list holding only this episode.
		_load(new EpisodesListQueuePager(Collections.singletonList(episode)));
	}

	public void load(Episode episode, Show show)
	{
		_load(new ShowEpisodesQueuePager(_api, _episodeRepository, show, episode, null));
	}

	public void load(Episode episode, UserCollection collection)
	{
		// Collection and channel pagers also receive the logged user's id.
		_load(new UserCollectionEpisodesQueuePager(_collectionsRepository, collection, episode, _userManager.getLoggedUserId()));
	}

	public void load(Channel channel)
	{
		_load(new ChannelEpisodesQueuePager(_channelRepository, channel, _userManager.getLoggedUserId()));
	}

	/**
	 * Loading the episode and container already loaded keeps the queue (and the position).
	 */
	private void _load(EpisodesQueuePager pager)
	{
		// A repeat load keeps the running player, so the queue and position survive when the same
		// initial episode is asked in the same container. Example: tapping the episode already
		// playing from the same show returns here. A player in ERROR, or a pager with no initial
		// episode, always gets a fresh player.
		if(
			_player != null &&
			_player.getState() != EpisodesQueuePlayer.State.ERROR &&
			pager.getInitialEpisode() != null &&
			ObjectUtil.safeEquals(pager.getInitialEpisode(), getCurrentEpisode()) &&
			ObjectUtil.safeEquals(pager.getContainer(), getCurrentContainer())
		) {
			return;
		}

		LOGGER.info("Loading " + pager.getInitialEpisode() + " in " + pager.getContainer());

		// The pager is not shared: each queue wraps its own pager.
		_startPlayer(new EpisodesQueue(pager));
	}

	private void _startPlayer(EpisodesQueue queue)
	{
		// Releasing first means subscribers see the old queue's removal, NONE and STOPPED before
		// the new player's LOADING.
		_releasePlayer();

		// The player kind is chosen from the session state at this moment; later changes go
		// through onCastSessionChanged.
		if(_castSessionMonitor.isSessionActive())
		{
			_player = new EpisodesCastPlayer(_context, _bus, _config, queue);
		}
		else
		{
			_player = new EpisodesLocalPlayer(_context, _bus, _config, _adsManager, queue);
		}

		LOGGER.info("Playing on " + _player.getName());

		// The listener is attached before load(), so the LOADING state change and the first page's
		// events reach the bus.
		_player.setListener(this);
		_player.load();
	}

	private void _releasePlayer()
	{
		if(_player == null)
		{
			return;
		}

		EpisodesQueuePlayer player = _player;
		// The episodes are copied before release() releases the queue, so the removed event lists
		// what the queue held.
		List<Episode> episodes = new ArrayList<>(player.getQueue().getEpisodes());

		// release() still reports the IDLE state to this manager, because the player drops its
		// listener only afterwards; _player is cleared after that.
		player.release();
		_player = null;

		// An empty queue publishes no removal event.
		if(!episodes.isEmpty())
		{
			_bus.publish(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED, PlaybackQueueChangedEvent.removed(episodes));
		}

		// NONE with a null episode, followed by STOPPED, tells subscribers that no player exists.
		_bus.publish(ListeningEventQueues.PLAYBACK_STATE_CHANGE, PlaybackStateChangeEvent.create(State.NONE, null));
		_bus.publish(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE, PlaybackSessionStateChangeEvent.create(PlaybackSessionStateChangeEvent.State.STOPPED));
	}

	/********************************************************************
	 ** Controls
	 ********************************************************************/

	public void play()
	{
		if(_player != null)
		{
			_player.play();
		}
	}

	public void pause()
	{
		if(_player != null)
		{
			_player.pause();
		}
	}

	public void toggle()
	{
		// BUFFERING counts as playing, so toggling during buffering pauses.
		if(isPlaying())
		{
			pause();
		}
		else
		{
			play();
		}
	}

	public void seek(long position)
	{
		if(_player != null)
		{
			_player.seek(position);
		}
	}

	public void moveNext()
	{
		if(_player != null)
		{
			_player.moveNext();
		}
	}

	public void movePrev()
	{
		if(_player != null)
		{
			_player.movePrev();
		}
	}

	public void moveTo(Episode episode)
	{
		if(_player != null)
		{
			_player.moveTo(episode);
		}
	}

	public boolean canMoveNext()
	{
		// Without a player, both answers are false.
		return _player != null && _player.canMoveNext();
	}

	public boolean canMovePrev()
	{
		return _player != null && _player.canMovePrev();
	}

	/********************************************************************
	 ** State
	 ********************************************************************/

	public State getState()
	{
		// The player's state maps to the same-named constant here; with no player the answer is
		// NONE.
		return _player != null ? State.valueOf(_player.getState().name()) : State.NONE;
	}

	/**
	 * Playing, or about to (buffering).
	 */
	public boolean isPlaying()
	{
		State state = getState();
		return state == State.PLAYING || state == State.BUFFERING;
	}

	public boolean isLoaded()
	{
		// Loaded means there is a current episode, not the LOADED state. A player whose queue has
		// no current episode yet counts as not loaded.
		return getCurrentEpisode() != null;
	}

	public Episode getCurrentEpisode()
	{
		return _player != null ? _player.getCurrentEpisode() : null;
	}

	public Object getCurrentContainer()
	{
		// This is the pager's container, which _load compares to decide whether a load is a
		// repeat.
		return _player != null ? _player.getQueue().getPager().getContainer() : null;
	}

	public List<Episode> getEpisodes()
	{
		// A copy is returned, so callers can't change the queue's list.
		return _player != null ? new ArrayList<>(_player.getQueue().getEpisodes()) : new ArrayList<Episode>();
	}

	public long getPosition()
	{
		return _player != null ? _player.getPosition() : 0;
	}

	public long getDuration()
	{
		return _player != null ? _player.getDuration() : 0;
	}

	/**
	 * The audio ad playing before the current episode, null when none.
	 */
	public AudioAd getCurrentPlayingAd()
	{
		// Only the local player plays audio ads, so under Cast this is always null.
		return _player instanceof EpisodesLocalPlayer ? ((EpisodesLocalPlayer) _player).getCurrentPlayingAd() : null;
	}

	/**
	 * What to show as playing: the episode title, or the ad's label while an ad plays.
	 */
	public String getCurrentContentTitle()
	{
		Episode episode = getCurrentEpisode();

		// The ad label takes priority over the episode title for as long as the ad is set.
		if(getCurrentPlayingAd() != null)
		{
			return _context.getString(R.string.playback_ad_title);
		}

		return episode != null ? episode.getTitle() : null;
	}

	/**
	 * The show (or author) of the episode; while an ad plays, the episode coming after it.
	 */
	public String getCurrentContentSubtitle()
	{
		Episode episode = getCurrentEpisode();

		if(episode == null)
		{
			return null;
		}

		// While an ad plays, the subtitle names the episode that follows it.
		if(getCurrentPlayingAd() != null)
		{
			return episode.getTitle();
		}

		// The fallback order is show title, then the author's full name, then null.
		if(episode.getShow() != null)
		{
			return episode.getShow().getTitle();
		}

		return episode.getAuthor() != null ? episode.getAuthor().getFullname() : null;
	}

	public String getCurrentContentImageUrl()
	{
		Episode episode = getCurrentEpisode();
		return episode != null ? episode.getImageOriginalUrl() : null;
	}

	/********************************************************************
	 ** Player and Cast session events
	 ********************************************************************/

	@Override
	public void onPlayerStateChanged(EpisodesQueuePlayer player, EpisodesQueuePlayer.State oldState, EpisodesQueuePlayer.State newState)
	{
		// Same-name conversion, as in getState.
		State state = State.valueOf(newState.name());

		// Every state change is republished together with the player's current episode.
		_bus.publish(ListeningEventQueues.PLAYBACK_STATE_CHANGE, PlaybackStateChangeEvent.create(state, player.getCurrentEpisode()));

		// PLAYING maps to session PLAYING; PAUSED, ENDED and ERROR map to PAUSED; IDLE, LOADING,
		// LOADED and BUFFERING map to UPDATED. The IDLE sent during release is therefore followed
		// by the STOPPED from _releasePlayer.
		switch(state)
		{
			case PLAYING:
				_publishSessionState(PlaybackSessionStateChangeEvent.State.PLAYING);
				break;

			case PAUSED:
			case ENDED:
			case ERROR:
				_publishSessionState(PlaybackSessionStateChangeEvent.State.PAUSED);
				break;

			default:
				_publishSessionState(PlaybackSessionStateChangeEvent.State.UPDATED);
				break;
		}
	}

	@Override
	public void onPlayerEvent(EpisodesQueuePlayer player, Object event)
	{
		// The three known event types go to their own bus queues. Any other event is not forwarded
		// but still triggers the UPDATED below.
		if(event instanceof PlaybackEpisodeChangeEvent)
		{
			_bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE, (PlaybackEpisodeChangeEvent) event);
		}
		else if(event instanceof PlaybackSegmentChangeEvent)
		{
			_bus.publish(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE, (PlaybackSegmentChangeEvent) event);
		}
		else if(event instanceof PlaybackQueueChangedEvent)
		{
			_bus.publish(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED, (PlaybackQueueChangedEvent) event);
		}

		// Title, image or prev/next may have changed.
		_publishSessionState(PlaybackSessionStateChangeEvent.State.UPDATED);
	}

	/**
	 * A Cast session started or ended: the queue moves to the other player at the current episode
	 * and position, playing if it was.
	 */
	@Override
	public void onCastSessionChanged(boolean active)
	{
		// With no player there is nothing to move to the other device.
		if(_player == null)
		{
			return;
		}

		// The episode, pager and playing flag are read before _releasePlayer, which clears
		// _player.
		Episode episode = getCurrentEpisode();
		EpisodesQueuePager pager = _player.getQueue().getPager();
		boolean playing = isPlaying();

		if(episode != null)
		{
			// The position is stored on the episode, so the next player can start from it. The
			// local player's _prepare seeks to getPlayedLastPosition.
			episode.setPlayedLastPosition(getPosition());
		}

		_releasePlayer();
		// Resetting the pager to the current episode makes the new queue's first page start there,
		// instead of at the original initial episode.
		pager.reset(episode);
		_startPlayer(new EpisodesQueue(pager));

		if(playing)
		{
			// The new player is still LOADING at this point, so play() only sets its
			// play-when-loaded flag, and playback begins once the first page is in.
			_player.play();
		}
	}

	private void _publishSessionState(PlaybackSessionStateChangeEvent.State state)
	{
		_bus.publish(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE, PlaybackSessionStateChangeEvent.create(state));
	}
}
