package com.telmezo.collections.history;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.io.IOException;

/**
 * The played episodes of the users: stored locally (episodes_plays) and sent to the API.
 */
public class PlayedEpisodesRepository {

    private final ApiClient _api;

    private final DatabaseManager _database;

    public PlayedEpisodesRepository(ApiClient api, DatabaseManager database) {
        _api = api;
        _database = database;
    }

    /**
     * Stores the play of the episode (its played_at and last position) for the user.
     */
    public void savePlayedEpisode(int userId, Episode episode) throws IOException {
        EpisodesPlays plays = _database.getTable(EpisodesPlays.class);

        if (plays == null) {
            return;
        }

        if (!plays.insert(userId, episode)) {
            plays.update(userId, episode);
        }
        plays.updateLastPosition(userId, episode.getEpisodeId(), episode.getPlayedLastPosition());
    }

    /**
     * Sends a play of the user (with the given token) to the API.
     */
    public Observable<Void> playedEpisodeApi(ApiToken token, int episodeId, String playedAt, long position) {
        ApiClient.RequestBuilder<Void> builder = new ApiClient.RequestBuilder<>();
        builder.post();
        builder.route("played_episodes");
        builder.bodyParams(ObjectUtil.mapStrings("episode_id", episodeId, "played_at", playedAt, "position", position));
        builder.auth(token);

        return _api.request(builder);
    }
}
