/*
 * Checks that a job queued while the network is down is stored in the QueuedJobs table, runs only
 * after connectivity returns, stays stored when its handler fails, and leaves the table after a
 * later successful run. The test switches the connection by setting Robolectric's active network
 * info and then asking NetworkService to check again.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class QueuesManagerTest extends ServerAppTest {

    @Test
    public void jobKeptOnFailureAndRunWhenBackOnline() throws Exception {
        QueuesManager queues = app(QueuesManager.class);
        NetworkService network = app(NetworkService.class);
        final QueuedJobs table = app(DatabaseManager.class).getTable(QueuedJobs.class);
        // runs counts handler calls across both online phases; failing selects the handler's
        // outcome and is flipped before the second attempt.
        final AtomicInteger runs = new AtomicInteger();
        final AtomicBoolean failing = new AtomicBoolean(true);

        queues.registerHandler("test", job -> {
            runs.incrementAndGet();
            // An error Observable is the failure the job has to survive. An empty one completes
            // with no items, and after that the test expects the job to be gone.
            return failing.get() ? Observable.error(new IOException("server unreachable")) : Observable.empty();
        });

        // Offline: the job waits in the table
        _setOnline(network, false);
        queues.enqueue("test", "job", null, null, new HashMap<String, String>());
        await("job stored", () -> table.getNextJob("test") != null);
        assertEquals(0, runs.get());

        // Back online, the job fails: it stays
        _setOnline(network, true);
        await("first run", () -> runs.get() == 1);
        // await returns as soon as the count reaches 1, so this pause gives any removal that
        // follows the failed run time to happen before the table is checked.
        Thread.sleep(200);
        assertNotNull(table.getNextJob("test"));

        // Next time online it runs and leaves the table
        failing.set(false);
        // Going offline first makes the next call a change back to online, and the test relies on
        // that change to start the retry.
        _setOnline(network, false);
        _setOnline(network, true);
        await("job done", () -> runs.get() == 2 && table.getNextJob("test") == null);
    }

    private static void _setOnline(NetworkService network, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(manager).setActiveNetworkInfo(online
            ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            : null);
        // Each switch in the test goes through here, so NetworkService reads the changed
        // connectivity right after the shadow is updated.
        network.check();
    }
}
