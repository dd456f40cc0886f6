/*
 * Covers playback while the app is away from its screens: the foreground media notification and
 * its pause action, the media button broadcast, the media session metadata and push token
 * registration. setUp gives episode 3010 one minute of fake media and takes the app's
 * PlaybackManager. _play then fetches, loads and starts that episode for the playback tests. Each
 * test acts once and waits with await until playback state, session metadata or the server
 * reflects it.
 */
package com.telmezo.custom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.firebase.AppFcmTokenService;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The media notification, the media button, the media session, the push token.
 */
public class BackgroundPlaybackTest extends ServerAppTest {
    // "Voices from the city #10" of show 501 on the replacement server
    private static final int EPISODE = 3010;

    private PlaybackManager _playback;

    @Before
    public void setUp() {
        CustomAppConfig config = new CustomAppConfig(RuntimeEnvironment.getApplication());
        String url = config.getApiBaseUrl() + "/v2/episodes/" + EPISODE + "/play?application_id=" + config.getApiAppId();
        // 60000 ms is one minute of media, registered only for this episode's exact play URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));

        _playback = app(PlaybackManager.class);
    }

    /**
     * The repository's full episode is loaded rather than a bare id, so titles and metadata are
     * present.
     */
    private void _play() throws Exception {
        // The full episode, as the episodes list hands it to the player
        final TestObserver<Episode> episode = app(EpisodeRepository.class).getEpisode(EPISODE).test();
        await("the episode", () -> episode.valueCount() == 1);

        _playback.load(episode.values().get(0), new Show(501));
        _playback.play();
        // An ad may play first, so the wait holds until the episode itself is playing.
        await("playing the episode", () -> _playback.getState() == PlaybackManager.State.PLAYING
            && _playback.getCurrentPlayingAd() == null);
    }

    @Test
    public void notificationFollowsPlaybackAndPauses() throws Exception {
        // Created before playback starts, so the service is already running when the notification
        // is posted.
        final SystemNotificationsService service = Robolectric.buildService(SystemNotificationsService.class).create().get();
        _play();

        await("media notification", () -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("playback", notification.getChannelId());
        Notification.Action pause = null;
        for (Notification.Action action : notification.actions) {
            // Actions are matched by their localized pause label; contentEquals is needed because
            // the title is a CharSequence.
            if (service.getString(R.string.action_pause).contentEquals(action.title)) {
                pause = action;
            }
        }
        assertNotNull(pause);

        // The action's intent reaches the service as a start command.
        service.onStartCommand(shadowOf(pause.actionIntent).getSavedIntent(), 0, 1);
        await("paused", () -> _playback.getState() == PlaybackManager.State.PAUSED);
    }

    @Test
    public void mediaButtonTogglesPlayback() throws Exception {
        _play();

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        RuntimeEnvironment.getApplication().sendBroadcast(button);
        await("paused", () -> _playback.getState() == PlaybackManager.State.PAUSED);

        RuntimeEnvironment.getApplication().sendBroadcast(button);
        await("playing again", () -> _playback.getState() == PlaybackManager.State.PLAYING);
    }

    @Test
    public void mediaSessionNamesThePlayingEpisode() throws Exception {
        final PlaybackMediaSessionManager session = app(PlaybackMediaSessionManager.class);
        // Robolectric's MediaController does not read a session's state back, so the metadata is
        // the last the manager gave its session.
        final Field metadata = PlaybackMediaSessionManager.class.getDeclaredField("_lastMetadata");
        metadata.setAccessible(true);
        _play();

        await("episode metadata", () -> "Voices from the city #10".equals(
            ((MediaMetadataCompat) metadata.get(session)).getString(MediaMetadataCompat.METADATA_KEY_TITLE)));
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        final UserManager userManager = app(UserManager.class);
        // test() subscribes, which starts the sign-in; isUserLogged is then polled until it
        // completes.
        userManager.loginWithFacebook("fb-token-marta").test();
        await("signed in", () -> userManager.isUserLogged());

        AppFcmTokenService tokens = Robolectric.buildService(AppFcmTokenService.class).create().get();
        // The token is delivered by calling the service's callback directly, the same entry a new
        // token would use.
        tokens.onNewToken("push-token-test");

        // Registered under account 1001 on the server's device list.
        await("token on the server", () -> server.devices(1001).contains("push-token-test"));
    }
}
