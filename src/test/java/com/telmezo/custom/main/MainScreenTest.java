package com.telmezo.custom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.player.info.PlayerEpisodeInfoDialog;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The main screen as the program reaches it (loading screen, then main) against the replacement
 * server, with the show's subscription set active by the server's test call: show 501 "Radio
 * Lenci", its 32 episodes (3032 ... 3001, newest first) in pages of 25.
 */
public class MainScreenTest extends ServerAppTest {

    @Before
    public void setUp() throws Exception {
        subscribe();

        // Robolectric's MediaPlayer plays the episodes' play URLs as about 27 minutes of media.
        CustomAppConfig config = new CustomAppConfig(RuntimeEnvironment.getApplication());
        for (int id = 3001; id <= 3032; id++) {
            String url = config.getApiBaseUrl() + "/v2/episodes/" + id + "/play?application_id=" + config.getApiAppId();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1600000, 0));
        }
    }

    /**
     * Loading screen until the app data is ready, then the main screen it opens, with the first
     * rows of the episodes list drawn.
     */
    private MainActivity _openMain() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = nextScreen(loading);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        await("episode rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        return main;
    }

    private static String _rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.episode_item_title)).getText().toString();
    }

    private static void _click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsTheShowAndItsEpisodes() throws Exception {
        MainActivity main = _openMain();
        RecyclerView list = main.findViewById(R.id.list);

        // Header, toolbar (the action bar) and the info tab
        assertEquals("Radio Lenci", ((TextView) main.findViewById(R.id.main_data_title)).getText().toString());
        assertEquals("Radio Lenci", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("News, music and talk from the city, every morning, with a live chat.",
            ((TextView) main.findViewById(R.id.main_info_description)).getText().toString());

        // First page, newest first
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Live: Morning news #32", _rowTitle(list, 0));

        // Scrolling to the end loads the next page
        list.scrollToPosition(24);
        await("second page", () -> list.getAdapter().getItemCount() == 32);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheHeaderCollapsesToOneToolbarBelowTheTop() throws Exception {
        MainActivity main = _openMain();
        int header = main.findViewById(R.id.main_header).getHeight();
        int toolbar = main.findViewById(R.id.toolbar).getHeight();
        assertEquals(0, _headerTopMargin(main));

        // Scrolled all the way, as restored from a saved scroll past the end of the range
        Bundle scrolled = new Bundle();
        scrolled.putInt("view_transition_scroll", 100000);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(scrolled).get();
        await("header collapsed", () -> _headerTopMargin(again) == 2 * toolbar - header);
    }

    private static int _headerTopMargin(MainActivity main) {
        return ((ViewGroup.MarginLayoutParams) main.findViewById(R.id.main_header).getLayoutParams()).topMargin;
    }

    @Test
    public void tappingAnEpisodePlaysItAndTheMiniPlayerFollows() throws Exception {
        MainActivity main = _openMain();
        RecyclerView list = main.findViewById(R.id.list);
        PlaybackManager playback = app(PlaybackManager.class);
        assertEquals(View.GONE, main.findViewById(R.id.main_mini_player).getVisibility());

        _click(list.findViewHolderForAdapterPosition(1).itemView);
        await("playing", () -> playback.getState() == PlaybackManager.State.PLAYING);
        assertEquals(3031, playback.getCurrentEpisode().getEpisodeId());

        // The mini player shows the episode; the row shows the pause icon
        await("mini player", () -> main.findViewById(R.id.main_mini_player).getVisibility() == View.VISIBLE
            && playback.getCurrentContentTitle().equals(((TextView) main.findViewById(R.id.mini_player_title)).getText().toString()));
        await("row playing", () -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.episode_item_play_action_pause).getVisibility() == View.VISIBLE);

        // Tapping it again pauses
        _click(list.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(playback.isPlaying());

        // The mini player opens the player
        _click(main.findViewById(R.id.mini_player_background));
        assertEquals("com.telmezo.custom.player.PlayerActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOpensTheEpisodeInfo() throws Exception {
        MainActivity main = _openMain();
        RecyclerView list = main.findViewById(R.id.list);

        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayerEpisodeInfoDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Live: Morning news #32", ((TextView) dialog.findViewById(R.id.player_info_episode_title)).getText().toString());
        TextView description = dialog.findViewById(R.id.player_info_episode_description);
        await("episode reloaded", () -> description.getVisibility() == View.VISIBLE && description.getText().length() > 0);
    }

    @Test
    public void loginAndLogoutThroughTheMenu() throws Exception {
        MainActivity main = _openMain();
        UserManager users = app(UserManager.class);

        // Logged out: login in the menu (AccountScreensTest signs in through it)
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_logout).isVisible());

        // Logged in (as the show's author): logout and refresh show
        TestObserver<User> login = users.loginWithFacebook("fb-token-marta").test();
        await("login", () -> login.valueCount() == 1 && menu.findItem(R.id.action_logout).isVisible());
        assertTrue(menu.findItem(R.id.action_refresh).isVisible());

        // Logout asks first
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        _click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        await("logged out", () -> !users.isUserLogged());
        await("menu updated", () -> menu.findItem(R.id.action_login).isVisible());
    }

    @Test
    public void helpEmailAndShareThroughTheMenu() throws Exception {
        MainActivity main = _openMain();

        // Help: an e-mail to the application's help address with the support details and the logs
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_help));
        final Intent[] chooser = new Intent[1];
        await("support e-mail", () -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent email = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("help@show.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Show: 501 Radio Lenci"));
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // Share: the show's title and web address
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Radio Lenci http"));
    }
}
