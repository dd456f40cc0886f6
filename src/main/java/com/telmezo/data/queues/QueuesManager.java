package com.telmezo.data.queues;

import android.annotation.SuppressLint;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.QueuedJobs;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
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
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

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
    private final AppStateManager _appState;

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
    public QueuesManager(EventBus bus, DatabaseManager database, NetworkService network, AppStateManager appState) {
        _bus = bus;
        _database = database;
        _network = network;
        _appState = appState;

        _bus.queue(EventQueues.NETWORK_STATE_CHANGE)
            .subscribe(new DefaultConsumer<NetworkStateChangeEvent>() {
                @Override
                protected void _accept(NetworkStateChangeEvent event) {
                    processAll();
                }
            });

        _bus.queue(EventQueues.APP_STATE_CHANGE)
            .subscribe(new DefaultConsumer<AppStateChangeEvent>() {
                @Override
                protected void _accept(AppStateChangeEvent event) {
                    if (event.becameActive()) {
                        processAll();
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

        process(queueName);
    }

    /**
     * Stores the job, then runs its queue. A job with the queue, name and key of a stored one is
     * dropped.
     */
    public void enqueue(final QueuedJob job) {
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

    public void processAll() {
        String[] queues;

        synchronized (_handlers) {
            queues = _handlers.keySet().toArray(new String[0]);
        }

        for (String queue : queues) {
            process(queue);
        }
    }

    public void process(final String queueName) {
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

            long wait = _remainingDelay(job);
            if (wait > 0) {
                _scheduler.scheduleDirect(new DefaultRunnable() {
                    @Override
                    protected void _run() {
                        _process(queueName);
                    }
                }, wait, TimeUnit.MILLISECONDS);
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

    /**
     * A job with a delay runs no earlier than its creation time plus the delay.
     */
    private long _remainingDelay(QueuedJob job) {
        if (job.getDelay() <= 0) {
            return 0;
        }

        Date createdAt = FormatUtil.parseISODateTimeUTC(job.getCreatedAt());

        if (createdAt == null) {
            return 0;
        }

        return createdAt.getTime() + job.getDelay() - System.currentTimeMillis();
    }

    private QueuedJobs _table() {
        return _database.getTable(QueuedJobs.class);
    }
}
