package com.telmezo.channel;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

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
        ApiClient.RequestBuilder<ApiPager<Episode>> builder = new ApiClient.RequestBuilder<>();
        builder.get();
        builder.route("channel_episodes");
        builder.urlParams(ObjectUtil.mapStrings(
                "user_id", userId,
                "channel_id", channelId,
                "last_id", lastId > 0 ? lastId : null,
                "limit", limit,
                "direction", backward ? "backward" : null
        ));
        builder.parser(new ApiResponsePagerParser<Episode>(EpisodeJsonParser.PARSER));

        return _api.request(builder)
                .map(_episodeRepository.MAP_EPISODE_PAGER)
                .map(new Function<ApiPager<Episode>, List<Episode>>() {
                    @Override
                    public List<Episode> apply(ApiPager<Episode> pager) {
                        return pager.getItems();
                    }
                });
    }
}
