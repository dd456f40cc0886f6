/*
 * Records the logged user's listens. Each PlaybackEpisodeEvent from the bus sets the episode's
 * played_at and last position, saves it locally, and enqueues a "played" job. The handler
 * registered here later sends that job to the API, using the token captured when the job was
 * enqueued.
 */
package com.telmezo.collections.history;

import android.annotation.SuppressLint;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.queues.QueuedJob;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;

import io.reactivex.Observable;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The logged user's listening history: every listen sets the episode's played_at and last position,
 * stored locally and sent to the API through a queued job.
 */
public class PlayedEpisodesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlayedEpisodesManager.class);

    public static final String QUEUE_NAME = "played_episodes";
    public static final String JOB_PLAYED = "played";

    private final UserManager _userManager;
    private final PlayedEpisodesRepository _repository;
    private final QueuesManager _queues;

    @SuppressLint("CheckResult")
    public PlayedEpisodesManager(EventBus bus, UserManager userManager, PlayedEpisodesRepository repository, QueuesManager queues) {
        _userManager = userManager;
        _repository = repository;
        _queues = queues;

        // The handler turns a stored payload back into the API call; its keys match those written
        // by mapStrings in _record.
        _queues.registerHandler(QUEUE_NAME, new QueuesManager.JobHandler() {
            @Override
            public Observable<?> run(QueuedJob job) {
                JSONObject payload = job.getPayload();

                // The payload is read with opt* getters, so a missing key gives 0 or an empty
                // string instead of throwing.
                return _repository.playedEpisodeApi(
                    job.getApiToken(),
                    payload.optInt("episode_id"),
                    payload.optString("played_at"),
                    payload.optLong("position"));
            }
        });

        // There is no observeOn here, so _record runs wherever the bus delivers the event.
        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_EVENT)
            .subscribe(new DefaultConsumer<PlaybackEpisodeEvent>() {
                @Override
                protected void _accept(PlaybackEpisodeEvent event) {
                    _record(event);
                }
            });
    }

    private void _record(PlaybackEpisodeEvent event) {
        // Listens while logged out are ignored entirely: they are neither stored nor queued.
        if (!_userManager.isUserLogged()) {
            return;
        }

        Episode episode = event.getEpisode();
        // A completed episode starts over next time
        long position = event.getType() == PlaybackEpisodeEvent.Type.STOP && event.isCompleted() ? 0 : event.getPosition();

        // played_at is the event's start time rather than the current time, formatted in UTC. A
        // completed STOP at 1200000 ms stores position 0.
        episode.setPlayedAt(FormatUtil.formatISODateTimeUTC(event.getStart()));
        episode.setPlayedLastPosition(position);

        // A failed local save is only logged; the job is still enqueued, so the API still gets the
        // play.
        try {
            _repository.savePlayedEpisode(_userManager.getLoggedUserId(), episode);
        } catch (Exception e) {
            LOGGER.warn("Unable to store the play of episode " + episode.getEpisodeId() + ": " + e.getMessage());
        }

        // The job keeps the user and API token current at the time of the event, so a later logout
        // does not change what it sends.
        _queues.enqueue(QUEUE_NAME, JOB_PLAYED, _userManager.getLoggedUser(), _userManager.getApiToken(),
            ObjectUtil.mapStrings("episode_id", episode.getEpisodeId(), "played_at", episode.getPlayedAt(), "position", position));
    }
}
