package com.telmezo.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading screen when the server can't be reached at start: the error, then a tap to retry
 * once the server is back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartErrorTest {

    private static int port;
    private static ApiServer server;

    @BeforeClass
    public static void serverDown() throws Exception {
        ApiServer probe = ApiServer.start(0);
        port = probe.port();
        probe.stop();
        StartTest.pointAppAt("http://localhost:" + port);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void errorThenRetry() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View error = loading.findViewById(R.id.loading_error);
        StartTest.await("error shown", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_progress).getVisibility());

        server = ApiServer.start(port);
        error.performClick();
        assertEquals(ExpiredActivity.class.getName(), StartTest.nextScreen(loading).getComponent().getClassName());
    }
}
