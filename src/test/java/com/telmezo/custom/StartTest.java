package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.server.ApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start of the program against the replacement server, whose show is unpaid until the test
 * pays it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        pointAppAt(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void pointAppAt(String baseUrl) {
        System.setProperty(CustomAppConfig.PROPERTY_API_BASE_URL, baseUrl);
        System.setProperty(CustomAppConfig.PROPERTY_ADS_BASE_URL, baseUrl + "/ads");
        System.setProperty(CustomAppConfig.PROPERTY_WEB_BASE_URL, baseUrl + "/web");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The next screen the activity opens (waiting for it). */
    static Intent nextScreen(android.app.Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        await("next screen from " + activity.getClass().getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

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
