package com.telmezo.custom.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start of the program (not a test; RunApp runs it): the replacement server in-process on a
 * free port, the app's base URLs pointed at it, then the app booted as a phone would (the
 * Application from the manifest, the launcher activity from the package manager). Each screen
 * it reaches is printed (its visible views and texts) and saved as target/screenshots/<name>.png;
 * the last one, where the app rests, also as the file the "screenshot" property names.
 * <p>
 * With the "tour" property set to the Facebook token of a server account with pending terms
 * (fb-token-giulia), the run first pays the show through the server's test call, then goes on
 * from the main screen: an episode played, the mini player, the player, its chapters and chat,
 * and the sign-in from the menu (the wall, the Facebook stand-in) to the terms update screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreen {

    /**
     * Time the first screen gets to move on (it loads the app data) or a tour step to show its
     * data, and the time the later screens get to move on.
     */
    private static final long FIRST_WAIT_MS = 15000;
    private static final long NEXT_WAIT_MS = 2000;

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        ServerAppTest.pointAppAt(server);
        System.out.println("server: " + server.baseUrl());
        // The tour's account; paid before the app starts (it loads the app data at once)
        if (!System.getProperty("tour", "").isEmpty()) {
            server.setSubscriptionActive(true);
            System.setProperty(LoginManager.TOKEN_PROPERTY, System.getProperty("tour"));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void show() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("No launcher activity in the manifest");
        }
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        System.out.println("app: " + app.getClass().getName() + " " + app.getPackageName());

        // The launcher screen as it first draws, then every screen it moves on to
        ActivityController<? extends Activity> screen = _open(intent);
        File shown = _show(screen.get(), "");
        Intent next;
        long wait = FIRST_WAIT_MS;
        while ((next = _awaitNextScreen(screen.get(), wait)) != null) {
            wait = NEXT_WAIT_MS;
            screen = _open(next);
            shadowOf(Looper.getMainLooper()).idle();
            shown = _show(screen.get(), "");
        }

        // The screen the app rests on is also the "first screen" of the start command
        File first = new File(System.getProperty("screenshot", "target/screenshots/first-screen.png")).getAbsoluteFile();
        Files.copy(shown.toPath(), first.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("screenshot: " + first);

        if (!System.getProperty("tour", "").isEmpty()) {
            _tour(screen);
        }
    }

    /** From the main screen on, each step waiting for the server's data before it is shown. */
    private static void _tour(ActivityController<? extends Activity> mainScreen) throws Exception {
        Activity main = mainScreen.get();
        RecyclerView episodes = main.findViewById(R.id.list);
        _step(main, "-episodes", () -> episodes.findViewHolderForAdapterPosition(1) != null);

        // Robolectric's MediaPlayer plays the second episode's play URL as about 27 minutes of media (the
        // ad before it, without media, is skipped)
        CustomAppConfig config = new CustomAppConfig(main);
        String url = config.getApiBaseUrl() + "/v2/episodes/" + episodes.getAdapter().getItemId(1) + "/play?application_id=" + config.getApiAppId();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1600000, 0));
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        _step(main, "-playing", () -> main.findViewById(R.id.main_mini_player).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.mini_player_background).performClick();
        Activity player = _open(_next(main)).get();
        _step(player, "", () -> ((TextView) player.findViewById(R.id.player_content_title)).length() > 0);
        for (int button : new int[] {R.id.player_chapters_button, R.id.player_chat_button}) {
            player.findViewById(button).performClick();
            Activity list = _open(_next(player)).get();
            _step(list, "", () -> ((RecyclerView) list.findViewById(R.id.list)).getChildCount() > 0);
        }

        // Sign in from the menu; the main screen, resumed, opens the terms the user must accept
        shadowOf(main).clickMenuItem(R.id.action_login);
        mainScreen.pause();
        Intent login = _next(main);
        Activity auth = _open(login).get();
        _show(auth, "");
        auth.findViewById(R.id.auth_wall_facebook).performClick();
        _step(auth, "-facebook", auth::isFinishing);
        shadowOf(main).receiveResult(login, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        mainScreen.resume();

        Activity terms = _open(_next(main)).get();
        WebView page = terms.findViewById(R.id.tos_webview);
        _step(terms, "", () -> shadowOf(page).getLastLoadedUrl() != null);
        System.out.println("web page (Robolectric draws none): " + shadowOf(page).getLastLoadedUrl());
    }

    /** Waits until the screen shows what it must, then shows it. */
    private static void _step(Activity activity, String suffix, Callable<Boolean> ready) throws Exception {
        if (!_await(FIRST_WAIT_MS, ready)) {
            throw new IllegalStateException("Timed out on " + activity.getClass().getSimpleName() + suffix);
        }
        _show(activity, suffix);
    }

    /** The screen the activity opens next (it must open one). */
    private static Intent _next(Activity activity) throws Exception {
        Intent next = _awaitNextScreen(activity, NEXT_WAIT_MS);
        if (next == null) {
            throw new IllegalStateException("No screen opened from " + activity.getClass().getSimpleName());
        }
        return next;
    }

    private static ActivityController<? extends Activity> _open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until the condition holds; false when the time is up first. */
    private static boolean _await(long waitMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The screen the activity opens (null when it stays, e.g. on the expired screen).
     */
    private static Intent _awaitNextScreen(Activity activity, long waitMs) throws Exception {
        Intent[] next = new Intent[1];
        _await(waitMs, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || activity.isFinishing());
        return next[0] != null && next[0].getComponent() != null
            && next[0].getComponent().getPackageName().equals(activity.getPackageName()) ? next[0] : null;
    }

    private static File _show(Activity activity, String suffix) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName().replace("Activity", "").toLowerCase() + suffix;
        System.out.println();
        System.out.println("screen: " + activity.getClass().getName());
        _print(root, "  ");

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot", "target/screenshots/first-screen.png")).getAbsoluteFile().getParentFile();
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        return file;
    }

    /** Visible views: texts, and the ids of views with one. */
    private static void _print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // An id without a name
            }
        }
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        boolean children = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            indent += "  ";
        }
        if (children) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                _print(group.getChildAt(i), indent);
            }
        }
    }
}
