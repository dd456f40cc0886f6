package com.telmezo.data.queues;

import android.annotation.SuppressLint;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.models.User;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.UUID;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistent job queues (table queued_jobs). Jobs of one queue run one at a time, oldest first,
 * while the network is up. A job is deleted when its handler completes; on failure it stays and
 * its queue waits for the next trigger: the network coming back, the app becoming active, a new
 * job in the queue.
 */
public class QueuesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueuesManager.class);

    /**
     * Runs the work of one job. Completes when the job is done, fails otherwise.
     */
    public interface JobHandler {
        Observable<?> run(QueuedJob job);
    }

    private final EventBus _bus;
    private final DatabaseManager _database;
    private final NetworkService _network;

    /**
     * One thread for all queue work: jobs and their table are never touched concurrently.
     */
    private final Scheduler _scheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "queues");
            thread.setDaemon(true);
            return thread;
        }
    }));

    private final Map<String, JobHandler> _handlers = new HashMap<>();

    @SuppressLint("CheckResult")
    public QueuesManager(EventBus bus, DatabaseManager database, NetworkService network) {
        _bus = bus;
        _database = database;
        _network = network;

        _bus.queue(EventQueues.NETWORK_STATE_CHANGE)
            .subscribe(new DefaultConsumer<NetworkStateChangeEvent>() {
                @Override
                protected void _accept(NetworkStateChangeEvent event) {
                    _processAll();
                }
            });

        _bus.queue(EventQueues.APP_STATE_CHANGE)
            .subscribe(new DefaultConsumer<AppStateChangeEvent>() {
                @Override
                protected void _accept(AppStateChangeEvent event) {
                    if (event.becameActive()) {
                        _processAll();
                    }
                }
            });
    }

    /**
     * Sets the handler of the jobs of a queue and runs the jobs already stored in it.
     */
    public void registerHandler(String queueName, JobHandler handler) {
        synchronized (_handlers) {
            _handlers.put(queueName, handler);
        }

        _schedule(queueName);
    }

    /**
     * Stores a job of the given user and token, created now with a random key, then runs its queue.
     */
    public void enqueue(String queueName, String name, User user, ApiToken apiToken, Map<String, String> payload) {
        final QueuedJob job = new QueuedJob(queueName, name, UUID.randomUUID().toString(), FormatUtil.formatISODateTimeUTC(new Date()), 0, user, apiToken, new JSONObject(payload));

        _scheduler.scheduleDirect(new DefaultRunnable() {
            @Override
            protected void _run() {
                QueuedJobs table = _table();

                if (table == null || !table.insert(job)) {
                    LOGGER.warn("Job not queued: " + job);
                    return;
                }

                LOGGER.debug("Queued job " + job);
                _process(job.getQueueName());
            }
        });
    }

    private void _processAll() {
        String[] queues;

        synchronized (_handlers) {
            queues = _handlers.keySet().toArray(new String[0]);
        }

        for (String queue : queues) {
            _schedule(queue);
        }
    }

    private void _schedule(final String queueName) {
        _scheduler.scheduleDirect(new DefaultRunnable() {
            @Override
            protected void _run() {
                _process(queueName);
            }
        });
    }

    /**
     * Runs on _scheduler.
     */
    private void _process(final String queueName) {
        JobHandler handler;

        synchronized (_handlers) {
            handler = _handlers.get(queueName);
        }

        QueuedJobs table = _table();

        if (handler == null || table == null) {
            return;
        }

        while (true) {
            if (_network.getState() == NetworkService.State.NONE) {
                LOGGER.debug("Offline: queue " + queueName + " waits");
                return;
            }

            QueuedJob job = table.getNextJob(queueName);

            if (job == null) {
                return;
            }

            Throwable error;
            try {
                error = handler.run(job).ignoreElements().blockingGet();
            } catch (Exception e) {
                error = e;
            }

            if (error != null) {
                LOGGER.warn("Job " + job + " failed, kept for a later run: " + error.getMessage());
                return;
            }

            LOGGER.debug("Job done " + job);
            table.delete(job);
        }
    }

    private QueuedJobs _table() {
        return _database.getTable(QueuedJobs.class);
    }
}
