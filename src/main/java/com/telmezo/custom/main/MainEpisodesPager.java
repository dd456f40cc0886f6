package com.telmezo.custom.main;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.pager.UrlPager;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;

import io.reactivex.Observable;

/**
 * Pages the show's episodes: the first page from the repository (in the show's sorting, like the
 * playback queue), the next ones through next_url with the stored actions mapped in.
 */
public class MainEpisodesPager extends UrlPager<Episode> {

    private static final int PAGE_SIZE = 25;

    private final Show              _show;
    private final EpisodeRepository _repository;

    public MainEpisodesPager(ApiClient api, Show show, EpisodeRepository repository) {
        super(api, EpisodeJsonParser.PARSER, repository.MAP_EPISODE_PAGER);
        _show = show;
        _repository = repository;
    }

    @Override
    protected Observable<ApiPager<Episode>> _getFirstPageObservable() {
        return _repository.getShowEpisodes(_show, false, false, _show.getUserEpisodesSorting(), PAGE_SIZE);
    }
}
