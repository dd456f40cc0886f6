package com.telmezo.statistics;

import android.annotation.SuppressLint;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuedJob;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.data.statistics.TrackingInfo;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;

import io.reactivex.Observable;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a play start and a play stop to the statistics API for every listen, through persisted
 * queued jobs: a listen made offline is sent later.
 */
public class StatisticsManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(StatisticsManager.class);

    public static final String QUEUE_NAME = "statistics";
    public static final String JOB_PLAY_START = "play_start";
    public static final String JOB_PLAY_STOP = "play_stop";

    private final EventBus _bus;
    private final UserManager _userManager;
    private final StatisticsRepository _repository;
    private final QueuesManager _queues;
    private final CustomAppPreferencesManager _preferences;

    @SuppressLint("CheckResult")
    public StatisticsManager(EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues, CustomAppPreferencesManager preferences) {
        _bus = bus;
        _userManager = userManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;

        _queues.registerHandler(QUEUE_NAME, new QueuesManager.JobHandler() {
            @Override
            public Observable<?> run(QueuedJob job) {
                return _runJob(job);
            }
        });

        _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT)
            .subscribe(new DefaultConsumer<PlaybackEpisodeEvent>() {
                @Override
                protected void _accept(PlaybackEpisodeEvent event) {
                    _track(event);
                }
            });
    }

    private void _track(PlaybackEpisodeEvent event) {
        boolean start = event.getType() == PlaybackEpisodeEvent.Type.START;
        Date startDate = event.getStart();
        long length = Math.max(0, event.getLength());

        JSONObject payload = new JSONObject();
        try {
            payload.put("episode_id", event.getEpisode().getEpisodeId());
            payload.put("start", FormatUtil.formatISODateTimeUTC(startDate));
            payload.put("length", length);
            payload.put("live", event.getEpisode().isLive());
            payload.put("client_id", _preferences.getInstallUUID());
        } catch (JSONException e) {
            LOGGER.error("Unable to track " + event + ": " + e.getMessage(), e);
            return;
        }

        _queues.enqueue(new QueuedJob(
            QUEUE_NAME,
            start ? JOB_PLAY_START : JOB_PLAY_STOP,
            UUID.randomUUID().toString(),
            FormatUtil.formatISODateTimeUTC(new Date()),
            0,
            _userManager.getLoggedUser(),
            _userManager.getApiToken(),
            payload));
    }

    private Observable<?> _runJob(QueuedJob job) {
        JSONObject payload = job.getPayload();

        TrackingInfo info = new TrackingInfo(
            payload.optInt("episode_id"),
            FormatUtil.parseISODateTimeUTC(payload.optString("start")),
            payload.optLong("length"),
            payload.optBoolean("live"),
            payload.optString("client_id", null));

        if (JOB_PLAY_START.equals(job.getName())) {
            return _repository.trackPlayStartApi(job.getApiToken(), info);
        }

        if (JOB_PLAY_STOP.equals(job.getName())) {
            return _repository.trackPlayStopApi(job.getApiToken(), info);
        }

        LOGGER.warn("Unknown statistics job dropped: " + job);
        return Observable.empty();
    }
}
