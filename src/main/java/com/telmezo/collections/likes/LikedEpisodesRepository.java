package com.telmezo.collections.likes;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * The liked episodes of the users, on the API.
 */
public class LikedEpisodesRepository {

    private final ApiClient _api;

    public LikedEpisodesRepository(ApiClient api) {
        _api = api;
    }

    /**
     * Sends a like of the user (with the given token) to the API.
     */
    public Observable<Void> likeEpisodeApi(User user, ApiToken token, Episode episode, String likedAt) {
        return _api.request(_like(token, "liked_at", episode, likedAt).post());
    }

    /**
     * Sends the removal of a like of the user (with the given token) to the API.
     */
    public Observable<Void> unlikeEpisodeApi(User user, ApiToken token, Episode episode, String unlikedAt) {
        return _api.request(_like(token, "unliked_at", episode, unlikedAt).delete());
    }

    private ApiClient.RequestBuilder<Void> _like(ApiToken token, String dateKey, Episode episode, String date) {
        return new ApiClient.RequestBuilder<Void>()
                .route("episode_like")
                .bodyParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId(), dateKey, date))
                .auth(token);
    }

    /**
     * Returns an Observable emitting whether the user likes the episode.
     */
    public Observable<Boolean> getUserLikeEpisode(int userId, int episodeId) {
        ApiClient.RequestBuilder<Boolean> builder = new ApiClient.RequestBuilder<>();
        builder.get();
        builder.route("user_episode_like");
        builder.urlParams(ObjectUtil.mapStrings("user_id", userId, "episode_id", episodeId));
        builder.parser(new HttpResponseParser<Boolean>() {
            @Override
            public Boolean parse(Headers headers, String body) throws Exception {
                return new JSONObject(body).getBoolean("liked");
            }
        });

        return _api.request(builder);
    }
}
