package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.managers.ServerAppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
