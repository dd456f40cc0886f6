package com.telmezo.managers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telmezo.custom.Application;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.server.ApiServer;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the managers' tests: the replacement server runs in-process and the app (started by
 * Robolectric for each test) talks to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerAppTest {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        pointAppAt(server);
    }

    /**
     * The base URLs the Application reads when it starts.
     */
    public static void pointAppAt(ApiServer server) {
        System.setProperty(CustomAppConfig.PROPERTY_API_BASE_URL, server.baseUrl());
        System.setProperty(CustomAppConfig.PROPERTY_ADS_BASE_URL, server.baseUrl() + "/ads");
        System.setProperty(CustomAppConfig.PROPERTY_WEB_BASE_URL, server.baseUrl() + "/web");
        System.setProperty(CustomAppConfig.PROPERTY_CRASH_BASE_URL, server.crashBaseUrl());
    }

    /**
     * The show's owner has not paid, unless a test's own call says otherwise.
     */
    @After
    public void unpaid() throws Exception {
        server.setSubscriptionActive(false);
    }

    /**
     * The app's own instance of a binding (the component's singleton).
     */
    @SuppressWarnings("unchecked")
    protected static <T> T app(Class<T> type) {
        Object component = Application.injector();

        for (Field field : component.getClass().getDeclaredFields()) {
            if (Provider.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType
                    && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == type) {
                try {
                    field.setAccessible(true);
                    return ((Provider<T>) field.get(component)).get();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }

        throw new AssertionError("No binding of " + type.getName());
    }

    /**
     * The test's own subscription call. The app loaded its data as it started, before the call,
     * so the data is loaded again past the subscription check.
     */
    protected static void subscribe() throws Exception {
        server.setSubscriptionActive(true);
        final DataManager dataManager = app(DataManager.class);
        await("app data", () -> dataManager.getState() == DataManager.State.EXPIRED || dataManager.getState() == DataManager.State.READY);
        dataManager.sync(true);
        await("READY", () -> dataManager.getState() == DataManager.State.READY);
    }

    /**
     * The next screen the activity opens (waiting for it).
     */
    protected static Intent nextScreen(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await("next screen from " + activity.getClass().getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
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
}
