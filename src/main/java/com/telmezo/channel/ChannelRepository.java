package com.telmezo.channel;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.util.List;

/**
 * The episodes of a user's channels.
 */
public class ChannelRepository {

    private final ApiClient _api;

    private final EpisodeRepository _episodeRepository;

    public ChannelRepository(ApiClient api, EpisodeRepository episodeRepository) {
        _api = api;
        _episodeRepository = episodeRepository;
    }

    /**
     * Returns a page of the channel's episodes after (or, backward, before) the episode lastId;
     * 0 starts from the first.
     */
    public Observable<List<Episode>> getEpisodes(int userId, int channelId, int lastId, int limit, boolean backward) {
        return UserCollectionsRepository.getEpisodes(_episodeRepository, _api.route("channel_episodes", ObjectUtil.mapStrings(
                "user_id", userId,
                "channel_id", channelId,
                "last_id", lastId > 0 ? lastId : null,
                "limit", limit,
                "direction", backward ? "backward" : null
        )));
    }
}
