package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.server.ApiServer;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import net.hockeyapp.android.ExceptionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of the program against the replacement server, whose show is unpaid until the test
 * pays it.
 */
public class StartTest extends ServerAppTest {

    @Test
    public void theApplicationFromTheManifestStartsInjectedAndLogging() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();

        assertNotNull(app._bus);
        assertNotNull(app._dataManager);
        assertNotNull(app._playbackPersistency);
        assertNotNull(app._preferencesManager.getInstallUUID());

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "logs/log.0.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("App:      com.telmezo.custom.prod.app_c_43060, name = 5.5.5, code = 21005"));
    }

    /**
     * Conscrypt off: HockeySDK's HttpsURLConnection and the server's HttpsServer run on the JDK's
     * TLS here, which fails on Conscrypt's EC parameters.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void aCrashSavedBeforeAStartIsUploadedAtThatStart() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        TestObserver<User> login = app(UserManager.class).loginWithFacebook("fb-token-paolo").test();
        await("login", () -> login.valueCount() == 1);
        DataManager dataManager = app(DataManager.class);
        await("app data", () -> dataManager.getState() == DataManager.State.EXPIRED || dataManager.getState() == DataManager.State.READY);
        String details = app(CustomAppSupportManager.class).getSupportDetails();

        // A crash: HockeySDK's handler, installed by the start, saves it (then finds no JVM handler behind it)
        await("crash handler", () -> Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("Crash before the next start");
        });
        crashing.start();
        crashing.join();
        File folder = app.getFilesDir();
        FilenameFilter stacktraces = (dir, name) -> name.endsWith(".stacktrace");
        assertEquals(1, folder.list(stacktraces).length);

        // The next start uploads it to the crash server of the settings, whose certificate this device trusts
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.sslContext().getSocketFactory());
        app.onCreate();
        await("crash report", () -> server.crashes().size() == 1);
        Map<String, String> crash = server.crashes().get(0);
        assertTrue(crash.get("raw"), crash.get("raw").contains("IllegalStateException: Crash before the next start"));
        assertEquals("1002", crash.get("userID").trim());
        // HockeySDK heads the listener's description with "Log:"
        assertTrue(crash.get("description"), crash.get("description").startsWith("Log:\n" + details));
        await("stacktrace deleted", () -> folder.list(stacktraces).length == 0);
    }

    @Test
    public void unpaidShowGoesToExpiredThenToMainOncePaid() throws Exception {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();

        Intent expiredIntent = nextScreen(loading.get());
        assertEquals(ExpiredActivity.class.getName(), expiredIntent.getComponent().getClassName());
        assertTrue(loading.get().isFinishing());
        loading.pause().stop().destroy();

        ActivityController<ExpiredActivity> expired = Robolectric.buildActivity(ExpiredActivity.class, expiredIntent).setup();
        String hint = ((TextView) expired.get().findViewById(R.id.expired_listener_hint)).getText().toString();
        assertTrue(hint, hint.contains("Telmezo Radio"));

        // Its button: the radio app, else its store page, else the show's web page (no app nor store here)
        expired.get().findViewById(R.id.expired_get_button).performClick();
        assertEquals(Intent.ACTION_VIEW, nextScreen(expired.get()).getAction());

        // Paid while the app is in the background: back in the foreground it moves on to the main screen
        server.setSubscriptionActive(true);
        expired.pause().stop();
        expired.start().resume();
        assertEquals(MainActivity.class.getName(), nextScreen(expired.get()).getComponent().getClassName());

        // And the next start goes straight from loading to main
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }
}
