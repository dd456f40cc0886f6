/*
 * Turns each playback episode event from the bus into a job on the statistics queue, and runs
 * those jobs by sending them to the statistics repository. The constructor registers the queue
 * handler, then subscribes to the bus. _track writes the job's name, user, token and a flat
 * payload, and _runJob reads the same payload keys back into a TrackingInfo, so a key renamed on
 * one side must be renamed on the other.
 */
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
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Sends a play start and a play stop to the statistics API for every listen, through persisted
 * queued jobs: a listen made offline is sent later.
 */
public class StatisticsManager {

    /**
     * The queue name links the handler registered below to the jobs _track enqueues; the two job
     * names decide in _runJob which API call a job makes.
     */
    public static final String QUEUE_NAME = "statistics";
    public static final String JOB_PLAY_START = "play_start";
    public static final String JOB_PLAY_STOP = "play_stop";

    private final UserManager _userManager;
    private final StatisticsRepository _repository;
    private final QueuesManager _queues;
    private final CustomAppPreferencesManager _preferences;

    /**
     * The Disposable returned by the bus subscription below is not kept, and this class never
     * disposes it.
     */
    @SuppressLint("CheckResult")
    public StatisticsManager(EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues, CustomAppPreferencesManager preferences) {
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

        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT)
            .subscribe(new DefaultConsumer<PlaybackEpisodeEvent>() {
                @Override
                protected void _accept(PlaybackEpisodeEvent event) {
                    _track(event);
                }
            });
    }

    private void _track(PlaybackEpisodeEvent event) {
        // Any event type other than START becomes a play_stop job. The user and API token are
        // taken when the event arrives, not when the job runs. A negative length is stored as 0,
        // for example -300 becomes 0.
        _queues.enqueue(QUEUE_NAME, event.getType() == PlaybackEpisodeEvent.Type.START ? JOB_PLAY_START : JOB_PLAY_STOP,
            _userManager.getLoggedUser(), _userManager.getApiToken(), ObjectUtil.mapStrings(
                "episode_id", event.getEpisode().getEpisodeId(),
                "start", FormatUtil.formatISODateTimeUTC(event.getStart()),
                "length", Math.max(0, event.getLength()),
                "live", event.getEpisode().isLive(),
                "client_id", _preferences.getInstallUUID()));
    }

    private Observable<?> _runJob(QueuedJob job) {
        JSONObject payload = job.getPayload();

        // Missing keys fall back to the opt defaults: 0 for the id and the length, false for live,
        // null for client_id.
        TrackingInfo info = new TrackingInfo(
            payload.optInt("episode_id"),
            FormatUtil.parseISODateTimeUTC(payload.optString("start")),
            payload.optLong("length"),
            payload.optBoolean("live"),
            payload.optString("client_id", null));

        // Every job name other than play_start is sent as a play stop.
        return JOB_PLAY_START.equals(job.getName())
            ? _repository.trackPlayStartApi(job.getApiToken(), info)
            : _repository.trackPlayStopApi(job.getApiToken(), info);
    }
}
