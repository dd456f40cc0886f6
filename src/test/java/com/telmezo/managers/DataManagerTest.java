/*
 * Drives DataManager through its states against the test server: an unpaid application stays
 * EXPIRED until the server reports an active subscription, and a later sync then reaches READY.
 * When every request fails, the state goes to ERROR, and after the network returns, init() starts
 * a new load. State changes and data updates are watched on their EventBus queues, which must be
 * subscribed before the awaited change.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import org.junit.Test;

public class DataManagerTest extends ServerAppTest {

    @Test
    public void expiredWhileUnpaidThenReadyAfterSubscription() throws Exception {
        final DataManager dataManager = app(DataManager.class);
        // Subscribed before any wait, so the update sent after the sync is not missed.
        TestObserver<UserApplicationDataUpdatedEvent> updates = app(EventBus.class).queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED).test();

        await("EXPIRED", () -> dataManager.getState() == DataManager.State.EXPIRED);
        // The application id is the same one sent in the client's application-id header.
        assertEquals(43060, dataManager.getApplication().getApplicationId());
        assertEquals(501, dataManager.getShow().getShowId());

        // The test's own subscription call
        server.setSubscriptionActive(true);
        // true is passed so that the manager fetches again and sees the subscription that has just
        // been turned on.
        dataManager.sync(true);

        await("READY", () -> dataManager.getState() == DataManager.State.READY);
        assertTrue(dataManager.getApplication().getSubscriptionActive());
        // The latest update event carries the active subscription, so listeners get the same data
        // as getState callers.
        assertTrue(updates.values().get(updates.valueCount() - 1).getData().getApplication().getSubscriptionActive());
    }

    @Test
    public void errorThenRetry() throws Exception {
        // The app's API, behind a network that fails until it is back
        final AtomicBoolean down = new AtomicBoolean(true);
        // Every call throws an IOException while down is set, so the failure happens before any
        // request reaches the server.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (down.get()) {
                throw new IOException("network down");
            }
            return chain.proceed(chain.request());
        }).build();
        CustomAppConfig config = app(CustomAppConfig.class);
        EventBus bus = new EventBus();
        ApiClient api = new ApiClient(http, config.getApiBaseUrl(), config.getUserAgent(), config.getApiAppId(), app(LocaleService.class), bus);
        // This is the private bus handed to this DataManager, subscribed before construction so
        // the first INITIALIZING event is recorded.
        TestObserver<DataManagerStateChangeEvent> states = bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE).test();

        final DataManager dataManager = new DataManager(bus, config, new DataRepository(api));

        // No method is called before this wait, so building the manager is enough to start the
        // first load, which fails.
        await("ERROR", () -> dataManager.getState() == DataManager.State.ERROR);

        down.set(false);
        dataManager.init();

        await("EXPIRED", () -> dataManager.getState() == DataManager.State.EXPIRED);
        // The events must come in this order: first load, failure, then the reload started by
        // init().
        assertEquals(DataManager.State.INITIALIZING, states.values().get(0).getState());
        assertEquals(DataManager.State.ERROR, states.values().get(1).getState());
        assertEquals(DataManager.State.INITIALIZING, states.values().get(2).getState());
    }
}
