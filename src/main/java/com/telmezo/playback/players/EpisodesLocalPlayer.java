/*
 * Plays a queue on the device, giving each episode its own asynchronously prepared MediaPlayer.
 * The first play of an episode asks AdsManager for an audio ad and plays it on a second
 * MediaPlayer before the episode. Control runs from _play, through the ad request, to either
 * _playAd and AdListener or _startEpisode and EpisodeListener.onPrepared. Flags record which stage
 * has been reached, so a play or pause at any point resumes at the right step. A stopwatch and a
 * delayed task publish START and STOP listen events, and at the end of an episode the next one in
 * the queue starts.
 */
package com.telmezo.playback.players;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.telmezo.ads.AdsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.time.AndroidStopwatch;
import com.telmezo.data.time.Stopwatch;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the queue on the device with android.media.MediaPlayer, streaming each episode from the
 * API's play URL (live episodes too). Before an episode starts, the audio ad the ads server gives
 * for it is played; at the end of an episode the next one of the queue starts.
 */
public class EpisodesLocalPlayer extends EpisodesQueuePlayer
{
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesLocalPlayer.class);

	private final Context _context;
	private final EventBus _bus;
	private final AppConfig _config;
	private final AdsManager _adsManager;
	/**
	 * A listen is running while the stopwatch is started. _stopListen resets it.
	 */
	private final Stopwatch _stopwatch = new AndroidStopwatch();

	private Episode _currentEpisode;
	private MediaPlayer _mediaPlayer;
	/**
	 * True once the current episode's MediaPlayer has reported onPrepared; reset whenever that
	 * player is released.
	 */
	private boolean _prepared;
	/**
	 * Records a play asked before preparation ended; onPrepared consumes it.
	 */
	private boolean _playWhenPrepared;
	/**
	 * The position to seek to once prepared, and the position reported until then.
	 */
	private long _startPosition;

	/**
	 * Set once the ad request for the current episode has been made. It is cleared on a move and
	 * when a pause cancels a pending request.
	 */
	private boolean _adChecked;
	/**
	 * Non-null while the ad request is pending; a play in that time does nothing.
	 */
	private Disposable _adRequest;
	private AudioAd _ad;
	/**
	 * Non-null from _playAd until _endAd. While it is set, position and duration describe the ad.
	 */
	private MediaPlayer _adPlayer;
	private boolean _adPrepared;

	/**
	 * The pending START task. It is null once the task has fired or been cancelled, which
	 * _stopListen uses to choose between sending STOP and cancelling.
	 */
	private Disposable _startSubscription;

	public EpisodesLocalPlayer(Context context, EventBus eventBus, AppConfig config, AdsManager adsManager, EpisodesQueue episodesQueue)
	{
		// The name appears in this player's log lines.
		super("local_queue", episodesQueue);

		_context = context;
		_bus = eventBus;
		_config = config;
		_adsManager = adsManager;
	}

	/**
	 * The audio ad being played (or about to play) before the current episode, null when none.
	 */
	public AudioAd getCurrentPlayingAd()
	{
		// This is set as soon as the ad player is opened, so it is non-null while the ad is still
		// buffering.
		return _ad;
	}

	/********************************************************************
	 ** Playback
	 ********************************************************************/

	@Override
	protected void _play()
	{
		// A paused ad resumes; an ad still preparing starts when ready.
		if(_adPlayer != null)
		{
			if(_adPrepared)
			{
				_adPlayer.start();
				_setState(State.PLAYING);
			}
			else
			{
				_setState(State.BUFFERING);
			}
			return;
		}

		// The pending request decides what plays next, so a repeated play just waits for it.
		if(_adRequest != null)
		{
			return;
		}

		// The first play of an episode asks the ads server for an ad to play before it.
		if(!_adChecked)
		{
			_adChecked = true;
			_setState(State.BUFFERING);

			// The request is subscribed on the io scheduler and its results are handled on the
			// main thread. An ad leads to _playAd; a failure or a completion starts the episode
			// directly.
			_adRequest = _adsManager.getAudioAd(_currentEpisode)
				.subscribeOn(RxSchedulers.io())
				.observeOn(RxSchedulers.mainThread())
				.subscribe(
					new DefaultConsumer<AudioAd>()
					{
						@Override
						protected void _accept(AudioAd ad)
						{
							_adRequest = null;
							_playAd(ad);
						}
					},
					new DefaultConsumer<Throwable>()
					{
						@Override
						protected void _accept(Throwable error)
						{
							LOGGER.warn("Unable to get an audio ad", error);
							_adRequest = null;
							_startEpisode();
						}
					},
					new Action()
					{
						@Override
						public void run()
						{
							_adRequest = null;
							_startEpisode();
						}
					}
				);
			return;
		}

		_startEpisode();
	}

	private void _startEpisode()
	{
		// The stream is reopened here when no MediaPlayer exists, for example after onError
		// released it. If opening fails, the state is already ERROR.
		if(_mediaPlayer == null && !_prepare(_currentEpisode))
		{
			return;
		}

		// An unprepared player starts later, from onPrepared, through _playWhenPrepared.
		if(_prepared)
		{
			_mediaPlayer.start();
			_setState(State.PLAYING);
			// The listen starts only once the episode audio itself has started.
			_startListen();
		}
		else
		{
			_playWhenPrepared = true;
			_setState(State.BUFFERING);
		}
	}

	@Override
	protected void _pause()
	{
		// This cancels a start that was waiting for preparation.
		_playWhenPrepared = false;

		// An ad not yet received is asked again on the next play.
		if(_adRequest != null)
		{
			_adRequest.dispose();
			_adRequest = null;
			_adChecked = false;
		}

		// The isPlaying guard means pause() is called only on a started player, never on one that
		// is merely prepared.
		if(_adPlayer != null && _adPrepared && _adPlayer.isPlaying())
		{
			_adPlayer.pause();
		}

		if(_mediaPlayer != null && _prepared && _mediaPlayer.isPlaying())
		{
			_mediaPlayer.pause();
		}

		// A pause ends the listen as not completed.
		_stopListen(false);
		_setState(State.PAUSED);
	}

	@Override
	protected void _seek(long position)
	{
		// A live stream has no position to go to.
		if(_currentEpisode.isLive())
		{
			return;
		}

		if(_prepared)
		{
			// Positions are in milliseconds and are narrowed to int for MediaPlayer.
			_mediaPlayer.seekTo((int) position);
		}
		else
		{
			// Before preparation the position is kept, then applied by onPrepared and reported by
			// _getPosition meanwhile.
			_startPosition = position;
		}
	}

	@Override
	protected long _getPosition()
	{
		if(_adPlayer != null)
		{
			// During an ad the position is the ad's, and 0 until the ad is prepared.
			return _adPrepared ? _adPlayer.getCurrentPosition() : 0;
		}

		return _prepared ? _mediaPlayer.getCurrentPosition() : _startPosition;
	}

	@Override
	protected long _getDuration()
	{
		if(_adPlayer != null)
		{
			// Until the ad is prepared, the ad's declared audio duration is used.
			return _adPrepared ? _adPlayer.getDuration() : _ad.getAudio().getDuration();
		}

		// Streams of unknown length (live) report -1: the episode's own duration stands in.
		if(_prepared && _mediaPlayer.getDuration() > 0)
		{
			return _mediaPlayer.getDuration();
		}

		// This also covers the time before the episode is prepared.
		return _currentEpisode.getDuration();
	}

	@Override
	protected void _moveTo(Episode to, boolean fromExternal, boolean autoPlay)
	{
		// The listen of the episode being left ends here, at its position.
		_stopListen(false);
		// Any pending or playing ad belongs to the episode being left.
		_cancelAd();

		Episode previous = _currentEpisode;
		_currentEpisode = to;

		// The change events fire only when the episode actually differs. A move to the same
		// episode re-prepares it silently.
		if(!ObjectUtil.safeEquals(to, previous))
		{
			_notify(PlaybackEpisodeChangeEvent.create(to, previous));
			_notify(PlaybackSegmentChangeEvent.create(to, null));
		}

		// Each episode gets its own ad check.
		_adChecked = false;
		_playWhenPrepared = false;

		if(!_prepare(to))
		{
			return;
		}

		if(autoPlay)
		{
			// _play runs the ad check first.
			_play();
		}
		else
		{
			_setState(State.LOADED);
		}
	}

	/**
	 * Starts preparing the stream of an episode; false (state ERROR) when it can't be opened.
	 */
	private boolean _prepare(Episode episode)
	{
		// Only one episode MediaPlayer exists at a time.
		_releaseMediaPlayer();

		// A negative last position starts at 0, and a live episode always starts at 0.
		_startPosition = episode.isLive() ? 0 : Math.max(0, episode.getPlayedLastPosition());
		// The stream URL is built from the API base URL, the episode id and the app id.
		_mediaPlayer = _open(_config.getApiBaseUrl() + "/v2/episodes/" + episode.getEpisodeId() + "/play?application_id=" + _config.getApiAppId(), new EpisodeListener());

		if(_mediaPlayer == null)
		{
			_setState(State.ERROR);
			return false;
		}

		return true;
	}

	/**
	 * A MediaPlayer preparing the URL, null when it can't be opened.
	 */
	private MediaPlayer _open(String url, Callbacks listener)
	{
		MediaPlayer player = new MediaPlayer();

		player.setAudioAttributes(new AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_MEDIA)
			.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
			.build());
		// The partial wake lock keeps the CPU running during playback when the screen is off.
		player.setWakeMode(_context, PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnPreparedListener(listener);
		player.setOnCompletionListener(listener);
		player.setOnErrorListener(listener);

		try
		{
			player.setDataSource(url);
			// prepareAsync returns at once, and readiness arrives in the listener's onPrepared.
			player.prepareAsync();
		}
		catch(Exception e)
		{
			LOGGER.error(String.format("[%s] unable to open %s", getName(), url), e);
			// A player that failed to open is released here, so only working players leave this
			// method.
			player.release();
			return null;
		}

		LOGGER.debug(String.format("[%s] preparing %s", getName(), url));

		return player;
	}

	private void _releaseMediaPlayer()
	{
		if(_mediaPlayer != null)
		{
			_mediaPlayer.release();
			_mediaPlayer = null;
		}

		_prepared = false;
	}

	@Override
	protected void _release()
	{
		// The listen is stopped first, while _mediaPlayer can still give the position for the STOP
		// event. The notifications after super._release still reach the listener, because
		// release() clears it only after _release returns.
		_stopListen(false);
		_cancelAd();
		super._release();
		_releaseMediaPlayer();
		_notify(PlaybackEpisodeChangeEvent.create(null, _currentEpisode));
		_notify(PlaybackSegmentChangeEvent.create(null, null));
		_currentEpisode = null;
	}

	@Override
	protected void _onPlaybackQueueEpisodesLoaded(List<Episode> episodes)
	{
		// When the first page arrives the state is LOADING, so moveTo passes autoPlay false, the
		// episode is prepared and the state becomes LOADED. A play asked earlier then runs from
		// the queue listener.
		moveTo(getQueue().getCurrentEpisode());
	}

	/********************************************************************
	 ** Audio ads
	 ********************************************************************/

	private void _playAd(AudioAd ad)
	{
		MediaPlayer player = _open(ad.getAudio().getUrl(), new AdListener());

		// If the ad can't be opened, the episode plays without it.
		if(player == null)
		{
			_startEpisode();
			return;
		}

		LOGGER.info(String.format("[%s] playing ad %s before episode %d", getName(), ad.getAdId(), _currentEpisode.getEpisodeId()));

		_ad = ad;
		_adPlayer = player;
		_adPrepared = false;
		// The state stays BUFFERING until AdListener.onPrepared starts the ad.
		_setState(State.BUFFERING);
		_notify(PlaybackSegmentChangeEvent.create(_currentEpisode, ad));
	}

	private void _endAd()
	{
		if(_adPlayer == null)
		{
			return;
		}

		_adPlayer.release();
		_adPlayer = null;
		_ad = null;
		// This segment event with a null ad tells subscribers the ad is over.
		_notify(PlaybackSegmentChangeEvent.create(_currentEpisode, null));
	}

	private void _cancelAd()
	{
		if(_adRequest != null)
		{
			// Disposing the request stops any late ad from being played after a move or release.
			_adRequest.dispose();
			_adRequest = null;
		}

		_endAd();
	}

	/********************************************************************
	 ** Listen tracking
	 ********************************************************************/

	/**
	 * A listen counts (START event) once it lasted the episode's start delay; a stop before that
	 * cancels it.
	 */
	private void _startListen()
	{
		// A listen already running is not restarted, so its first start time is kept.
		if(_stopwatch.isStarted())
		{
			return;
		}

		// The episode is captured, so START names the episode where the listen began.
		final Episode episode = _currentEpisode;

		_stopwatch.start();
		// After the episode's start delay in milliseconds, START is published with the stopwatch's
		// start time and the position at that moment.
		_startSubscription = RxSchedulers.mainThread().scheduleDirect(
			new DefaultRunnable()
			{
				@Override
				protected void _run()
				{
					_startSubscription = null;
					_bus.publish(
						ListeningEventQueues.PLAYBACK_EPISODE_EVENT,
						PlaybackEpisodeEvent.start(episode, _stopwatch.getStart(), getPosition(), false)
					);
				}
			},
			PlaybackEpisodeEvent.startDelayForEpisode(episode),
			TimeUnit.MILLISECONDS
		);
	}

	private void _stopListen(boolean completed)
	{
		if(!_stopwatch.isStarted())
		{
			return;
		}

		_stopwatch.stop();

		// If START has already fired, STOP is sent with the start and stop times, the position and
		// completed. Otherwise the pending START is cancelled, and the listen publishes nothing.
		// Example: were the delay 30 s, pausing after 10 s would send no event.
		if(_startSubscription == null)
		{
			_bus.publish(
				ListeningEventQueues.PLAYBACK_EPISODE_EVENT,
				PlaybackEpisodeEvent.stop(_currentEpisode, _stopwatch.getStart(), _stopwatch.getStop(), getPosition(), completed, false)
			);
		}
		else
		{
			_startSubscription.dispose();
			_startSubscription = null;
		}

		// The reset lets the next _startListen begin a fresh listen.
		_stopwatch.reset();
	}

	/********************************************************************
	 ** MediaPlayer callbacks (main thread)
	 ********************************************************************/

	private interface Callbacks extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
	{
	}

	private class EpisodeListener implements Callbacks
	{
		@Override
		public void onPrepared(MediaPlayer player)
		{
			_prepared = true;

			// The seek happens only inside a known length, or on a stream reporting no length.
			// Example: 120000 on a 3600000 ms episode seeks; 3600000 or more is ignored, so the
			// episode plays from 0.
			if(_startPosition > 0 && (player.getDuration() <= 0 || _startPosition < player.getDuration()))
			{
				player.seekTo((int) _startPosition);
			}

			if(_playWhenPrepared)
			{
				_playWhenPrepared = false;
				_startEpisode();
			}
		}

		@Override
		public void onCompletion(MediaPlayer player)
		{
			LOGGER.debug(String.format("[%s] episode %d completed", getName(), _currentEpisode.getEpisodeId()));

			// Completion ends the listen as completed.
			_stopListen(true);
			_setState(State.ENDED);

			if(canMoveNext())
			{
				// The next episode starts playing; _move loads the next page first when the queue
				// is at its end.
				_move(true, true);
			}
		}

		@Override
		public boolean onError(MediaPlayer player, int what, int extra)
		{
			LOGGER.error(String.format("[%s] playback error %d/%d", getName(), what, extra));

			_stopListen(false);
			// The failed player is released, so the next play reopens the stream through
			// _startEpisode.
			_releaseMediaPlayer();
			_setState(State.ERROR);

			// Returning true marks the error as handled, so MediaPlayer does not also call
			// onCompletion.
			return true;
		}
	}

	private class AdListener implements Callbacks
	{
		@Override
		public void onPrepared(MediaPlayer player)
		{
			_adPrepared = true;

			// Paused meanwhile: it starts on the next play.
			if(getState() != State.BUFFERING)
			{
				return;
			}

			// Impression and start are tracked only when the ad actually starts here, not when a
			// paused ad is resumed through _play.
			player.start();
			_setState(State.PLAYING);
			_adsManager.trackEvent(_ad, AdsManager.EVENT_IMPRESSION);
			_adsManager.trackEvent(_ad, AdsManager.EVENT_START);
		}

		@Override
		public void onCompletion(MediaPlayer player)
		{
			// Completion is tracked before _endAd clears _ad.
			_adsManager.trackEvent(_ad, AdsManager.EVENT_COMPLETE);
			_endAd();
			_startEpisode();
		}

		@Override
		public boolean onError(MediaPlayer player, int what, int extra)
		{
			LOGGER.warn(String.format("[%s] ad playback error %d/%d", getName(), what, extra));

			// A failed ad is dropped without a complete event, and the episode starts.
			_endAd();
			_startEpisode();

			return true;
		}
	}
}
