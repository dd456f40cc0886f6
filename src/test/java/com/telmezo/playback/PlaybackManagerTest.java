/*
 * Drives PlaybackManager through load, play, paging, seeking, restart, casting and ads, and checks
 * both its getters and the state, episode and segment events it publishes on the EventBus. setUp
 * registers a fake media file for each episode's play URL, then gets the engine and subscribes the
 * recording lists. _start is called again after a simulated restart to reach the new component.
 * Steps wait with await or advance the main looper's clock by fixed amounts.
 */
package com.telmezo.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.telmezo.custom.Application;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.playback.pager.EpisodesListQueuePager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The playback engine against the replacement server: the episodes of show 501 (newest first,
 * 3032 ... 3001) streamed from their play URLs, which Robolectric's MediaPlayer plays as a minute
 * of media each.
 */
public class PlaybackManagerTest extends ServerAppTest
{
	/**
	 * The container passed to each load; getCurrentContainer is compared with it through equals.
	 */
	private static final Show SHOW = new Show(501);

	private PlaybackManager _playback;
	/**
	 * The recorders fill through bus subscriptions and are never cleared; JUnit makes a new
	 * instance for each test method, so each test starts with empty lists.
	 */
	private final List<PlaybackManager.State> _states = new ArrayList<>();
	private final List<PlaybackEpisodeChangeEvent> _episodeChanges = new ArrayList<>();
	private final List<PlaybackSegmentChangeEvent> _segments = new ArrayList<>();

	@Before
	public void setUp()
	{
		// The URL is built from the same config the app reads, because it must equal the one the
		// engine opens for the shadow player to find its media info.
		CustomAppConfig config = new CustomAppConfig(RuntimeEnvironment.getApplication());

		for(int id = 3001; id <= 3032; id++)
		{
			String url = config.getApiBaseUrl() + "/v2/episodes/" + id + "/play?application_id=" + config.getApiAppId();
			// MediaInfo(60000, 0) means 60000 ms of media and a preparation delay of 0 ms.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}

		_start();
	}

	private void _start()
	{
		// After a restart, app(...) reads the new component, so this returns that component's
		// engine.
		_playback = app(PlaybackManager.class);

		EventBus bus = app(EventBus.class);
		bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE).subscribe(e -> _states.add(e.getState()));
		bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE).subscribe(e -> _episodeChanges.add(e));
		bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE).subscribe(e -> _segments.add(e));
	}

	private void _awaitState(PlaybackManager.State state) throws Exception
	{
		await("state " + state, () -> _playback.getState() == state);
	}

	private void _loadAndPlay(int episodeId) throws Exception
	{
		_playback.load(new Episode(episodeId), SHOW);
		// play() follows load() at once; playsShowEpisode checks that the states still pass
		// through LOADED before PLAYING.
		_playback.play();
		_awaitState(PlaybackManager.State.PLAYING);
	}

	@Test
	public void playsShowEpisode() throws Exception
	{
		_loadAndPlay(3010);

		assertEquals(3010, _playback.getCurrentEpisode().getEpisodeId());
		assertEquals(SHOW, _playback.getCurrentContainer());
		// The first recorded state is LOADING. indexOf gives -1 for a missing state, so a result
		// above 0 means LOADED came after it.
		assertEquals(PlaybackManager.State.LOADING, _states.get(0));
		assertTrue(_states.indexOf(PlaybackManager.State.LOADED) > 0);
		assertTrue(_states.indexOf(PlaybackManager.State.LOADED) < _states.indexOf(PlaybackManager.State.PLAYING));
		assertEquals(3010, _episodeChanges.get(0).getEpisode().getEpisodeId());
		// A first load has no episode before it.
		assertNull(_episodeChanges.get(0).getPreviousEpisode());
		assertEquals(60000, _playback.getDuration());
	}

	@Test
	public void movesAcrossPages() throws Exception
	{
		_playback.load(new Episode(3008), SHOW);
		// The first page holds 3008 only; the pages before (3032..3009) and after (3007..3001) follow.
		await("pages around the episode", () -> _playback.getEpisodes().size() == 32);

		// The list is newest first: index 0 is 3032 and index 31 is 3001, which makes 3032 - 3001
		// + 1 = 32 entries.
		assertEquals(3032, _playback.getEpisodes().get(0).getEpisodeId());
		assertEquals(3001, _playback.getEpisodes().get(31).getEpisodeId());

		// moveNext goes to the older episode (3008 to 3007) and movePrev to the newer one, so two
		// steps back from 3007 land on 3009.
		_playback.moveNext();
		assertEquals(3007, _playback.getCurrentEpisode().getEpisodeId());

		_playback.movePrev();
		_playback.movePrev();
		assertEquals(3009, _playback.getCurrentEpisode().getEpisodeId());
		// The last change comes from the second movePrev, which leaves 3008.
		assertEquals(3008, _episodeChanges.get(_episodeChanges.size() - 1).getPreviousEpisode().getEpisodeId());
	}

	@Test
	public void nextMovesIntoAPageNotYetLoaded() throws Exception
	{
		_playback.load(new Episode(3032), SHOW);
		// 26 rather than 32 shows that the last page has not been fetched yet.
		await("first pages", () -> _playback.getEpisodes().size() == 26);

		// 3032 + the 25 after it (3031..3007): the 26th move needs the next page (3006..3001).
		for(int i = 0; i < 26; i++)
		{
			_playback.moveNext();
		}

		// The 26th moveNext has to wait for that page, so the current episode is awaited instead
		// of asserted at once.
		await("episode 3006", () -> _playback.getCurrentEpisode().getEpisodeId() == 3006);
		assertEquals(32, _playback.getEpisodes().size());
	}

	@Test
	public void channelQueueEndsWithItsLastPage() throws Exception
	{
		// A channel is loaded without an episode; its first episode, 3031, becomes the current one
		// once LOADED is reached, and nothing is played.
		_playback.load(new Channel(1));
		_awaitState(PlaybackManager.State.LOADED);

		// The channel's 7 episodes fit one page: after the last one there is nothing to move to.
		assertEquals(3031, _playback.getCurrentEpisode().getEpisodeId());
		assertEquals(7, _playback.getEpisodes().size());

		// Six moves from the first of the 7 episodes reach the seventh.
		for(int i = 0; i < 6; i++)
		{
			_playback.moveNext();
		}

		assertEquals(3004, _playback.getCurrentEpisode().getEpisodeId());
		assertFalse(_playback.canMoveNext());
	}

	@Test
	public void pausesAndSeeks() throws Exception
	{
		_loadAndPlay(3010);

		_playback.seek(30000);
		// Advancing the clock 2 s while playing moves the position past the seek: 30000 + 2000
		// gives at least 32000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(_playback.getPosition() >= 32000);

		_playback.pause();
		assertEquals(PlaybackManager.State.PAUSED, _playback.getState());
		long position = _playback.getPosition();
		// Five seconds of clock pass while paused, and the position must not change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(position, _playback.getPosition());

		// toggle from PAUSED resumes playback.
		_playback.toggle();
		_awaitState(PlaybackManager.State.PLAYING);
	}

	@Test
	public void playsLiveEpisodeWithoutSeeking() throws Exception
	{
		// setLive returns the episode itself, so the live flag is set before load.
		_playback.load(new Episode(3032).setLive(true), SHOW);
		_playback.play();
		_awaitState(PlaybackManager.State.PLAYING);

		_playback.seek(30000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Had the seek been honoured, the position would be at least 30000 after 1 s. Staying
		// below it shows that live episodes ignore seeks.
		assertTrue(_playback.getPosition() < 30000);
	}

	@Test
	public void restoresLastEpisodeAfterRestart() throws Exception
	{
		// 3012, then one step older to 3011, the episode the restart should bring back.
		_loadAndPlay(3012);
		_playback.moveNext();
		await("saved episode", () -> _playback.getCurrentEpisode().getEpisodeId() == 3011);
		_playback.pause();
		// Runs the main-thread tasks the pause posts before the app is restarted.
		shadowOf(Looper.getMainLooper()).idle();

		// A new start of the app: new component, new playback engine, same preferences.
		((Application) RuntimeEnvironment.getApplication()).onCreate();
		_start();
		// After the restart nothing is loaded until the app reports that it is active.
		assertEquals(PlaybackManager.State.NONE, _playback.getState());

		// The active event starts the restore; the test expects LOADED with the saved episode and
		// container, not playback.
		app(EventBus.class).publish(EventQueues.APP_STATE_CHANGE, AppStateChangeEvent.active());
		_awaitState(PlaybackManager.State.LOADED);

		assertEquals(3011, _playback.getCurrentEpisode().getEpisodeId());
		assertEquals(SHOW, _playback.getCurrentContainer());
	}

	@Test
	public void castsWhileSessionActive() throws Exception
	{
		// The Cast session starts before loading, so playback begins on the receiver.
		CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager().startSession(null);
		List<PlaybackEpisodeEvent> listens = new ArrayList<>();
		// Collects the listen events so that the STOP for 3010 can be found after the move.
		app(EventBus.class).queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT).subscribe(e -> listens.add(e));

		_loadAndPlay(3010);

		RemoteMediaClient receiver = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
			.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
		assertTrue(receiver.isPlaying());
		// The receiver's item identifies the episode through the episode_id in its custom data.
		assertEquals(3010, receiver.getCurrentItem().getCustomData().getInt("episode_id"));

		// The remote queue follows the local one as its pages come in.
		await("remote queue", () -> receiver.getMediaStatus().getQueueItemCount() == 32);

		// The listen counts after its delay; moving on ends it for the episode left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		// 5100 ms of clock pass before this move, so the STOP is looked for only after the
		// listen's delay has run.
		_playback.moveNext();
		await("listen of 3010 stopped", () -> listens.stream().anyMatch(
			e -> e.getType() == PlaybackEpisodeEvent.Type.STOP && e.getEpisode().getEpisodeId() == 3010));
		// The receiver follows the local move to the older episode, 3009.
		assertEquals(3009, receiver.getCurrentItem().getCustomData().getInt("episode_id"));

		_playback.pause();
		_awaitState(PlaybackManager.State.PAUSED);
		// Pausing the engine pauses the receiver too.
		assertFalse(receiver.isPlaying());
	}

	@Test
	public void aListStartsAtItsFirstEpisodeWhenTheGivenOneIsNotInIt()
	{
		// A pure pager check with no server: episode 3 is not in the list [1, 2].
		EpisodesListQueuePager pager = new EpisodesListQueuePager(Arrays.asList(new Episode(1), new Episode(2)), new Episode(3));

		assertEquals(1, pager.getInitialEpisode().getEpisodeId());
		// blockingFirst takes the first emitted page, which holds both entries of the list.
		assertEquals(2, pager.nextPage().blockingFirst().size());
	}

	@Test
	public void playsAdBeforeEpisode() throws Exception
	{
		// The ad's file is registered as 3000 ms of media with no preparation delay, under the
		// /ads base URL that the test setup gives the app.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/ads/audio/ad-1.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Ad tracking records persist across tests, so only those after this count are checked.
		int tracked = server.adTracking().size();

		_loadAndPlay(3010);

		assertNotNull(_playback.getCurrentPlayingAd());
		assertEquals("ad-1", _playback.getCurrentPlayingAd().getAdId());
		assertEquals("ad-1", _segments.get(_segments.size() - 1).getAd().getAdId());
		// While the ad plays, the duration is the ad's 3000 ms, not the episode's.
		assertEquals(3000, _playback.getDuration());

		// The ad ends after its 3 s and the episode starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertNull(_playback.getCurrentPlayingAd());
		assertEquals(PlaybackManager.State.PLAYING, _playback.getState());
		assertEquals(60000, _playback.getDuration());

		// Three new records: impression and start sent by GET, complete by POST. contains checks
		// them without depending on their order.
		await("ad tracking", () -> server.adTracking().size() == tracked + 3);
		List<String> events = server.adTracking().subList(tracked, tracked + 3);
		assertTrue(events.contains("GET ad-1 impression"));
		assertTrue(events.contains("GET ad-1 start"));
		assertTrue(events.contains("POST ad-1 complete"));
	}
}
