package com.telmezo.chapters;

import android.annotation.SuppressLint;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.playback.PlaybackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chapters of the episodes played, loaded when an episode becomes the current one and kept for the
 * screens, which read them synchronously.
 */
public class EpisodeChaptersManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodeChaptersManager.class);

    private final EpisodeRepository _repository;

    /**
     * Chapters by episode id, in the API's order (by start time). Read and written on the main thread.
     */
    private final Map<Integer, List<EpisodeChapter>> _chapters = new HashMap<>();
    private final Set<Integer> _loading = new HashSet<>();

    @SuppressLint("CheckResult")
    public EpisodeChaptersManager(EventBus bus, EpisodeRepository repository, PlaybackManager playbackManager) {
        _repository = repository;

        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<PlaybackEpisodeChangeEvent>() {
                @Override
                protected void _accept(PlaybackEpisodeChangeEvent event) {
                    _load(event.getEpisode());
                }
            });

        _load(playbackManager.getCurrentEpisode());
    }

    /**
     * The episode's chapters, by start time; empty until loaded (the load starts here if
     * needed).
     */
    public List<EpisodeChapter> getEpisodeChapters(Episode episode) {
        List<EpisodeChapter> chapters = episode != null ? _chapters.get(episode.getEpisodeId()) : null;

        if (chapters == null) {
            _load(episode);
            return new ArrayList<>();
        }

        return new ArrayList<>(chapters);
    }

    /**
     * The chapter playing at the given time (ms): the last one starting at or before it. Null
     * before the first chapter or without chapters.
     */
    public EpisodeChapter getEpisodeChapterAtTime(Episode episode, long time) {
        EpisodeChapter current = null;

        for (EpisodeChapter chapter : getEpisodeChapters(episode)) {
            if (chapter.getStartsAt() > time) {
                break;
            }

            current = chapter;
        }

        return current;
    }

    private void _load(final Episode episode) {
        if (episode == null || _chapters.containsKey(episode.getEpisodeId()) || !_loading.add(episode.getEpisodeId())) {
            return;
        }

        _repository.getEpisodeChapters(episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<ApiPager<EpisodeChapter>>() {
                @Override
                protected void _onNext(ApiPager<EpisodeChapter> chapters) {
                    _loading.remove(episode.getEpisodeId());
                    _chapters.put(episode.getEpisodeId(), chapters.getItems());
                }

                @Override
                protected void _onError(Throwable e) {
                    _loading.remove(episode.getEpisodeId());
                    LOGGER.warn("Unable to load the chapters of episode " + episode.getEpisodeId() + ": " + e.getMessage());
                }
            });
    }
}
