package com.telmezo.collections;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Locale;

/**
 * The episodes of a user's collections (likes, history, bookmarks).
 */
public class UserCollectionsRepository {

    private final ApiClient _api;

    private final EpisodeRepository _episodeRepository;

    public UserCollectionsRepository(ApiClient api, EpisodeRepository episodeRepository) {
        _api = api;
        _episodeRepository = episodeRepository;
    }

    /**
     * Returns a page of the collection, after (or, backward, before) the given created-at cursor;
     * a null cursor starts from the newest.
     */
    public Observable<List<Episode>> getCollectionEpisodes(UserCollection collection, int userId, String lastCreatedAt, int limit, boolean backward) {
        return getEpisodes(_episodeRepository, _api.route("collection_episodes", ObjectUtil.mapStrings(
                "user_id", userId,
                "collection", collection.name().toLowerCase(Locale.ENGLISH),
                "last_created_at", lastCreatedAt,
                "limit", limit,
                "direction", backward ? "backward" : null
        )));
    }

    /**
     * Returns the episodes of the API's episodes page at the URL.
     */
    public static Observable<List<Episode>> getEpisodes(EpisodeRepository episodeRepository, String url) {
        return episodeRepository.getEpisodesPager(url)
                .map(new Function<ApiPager<Episode>, List<Episode>>() {
                    @Override
                    public List<Episode> apply(ApiPager<Episode> pager) {
                        return pager.getItems();
                    }
                });
    }
}
