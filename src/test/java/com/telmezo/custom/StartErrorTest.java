/*
 * Makes the server unreachable by starting one on a free port, pointing the app at it and stopping
 * it. The test then restarts a server on that same port, so tapping the error retries and the app
 * moves on to the expired screen.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The loading screen when the server can't be reached at start: the error, then a tap to retry
 * once the server is back.
 */
public class StartErrorTest extends ServerAppTest {

    private static int port;
    private static ApiServer restarted;

    @BeforeClass
    public static void serverDown() throws Exception {
        // Port 0 lets the server pick a free port, which is kept so the restart can reuse it.
        ApiServer probe = ApiServer.start(0);
        port = probe.port();
        pointAppAt(probe);
        probe.stop();
    }

    @AfterClass
    public static void stopServer() {
        // Only a server the test got as far as starting is stopped.
        if (restarted != null) {
            restarted.stop();
        }
    }

    @Test
    public void errorThenRetry() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View error = loading.findViewById(R.id.loading_error);
        await("error shown", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_progress).getVisibility());

        restarted = ApiServer.start(port);
        error.performClick();
        assertEquals(ExpiredActivity.class.getName(), nextScreen(loading).getComponent().getClassName());
    }
}
