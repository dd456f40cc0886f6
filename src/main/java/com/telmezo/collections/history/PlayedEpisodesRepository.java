package com.telmezo.collections.history;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.EpisodesPlays;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
    public boolean savePlayedEpisode(int userId, Episode episode) throws IOException {
        EpisodesPlays plays = _database.getTable(EpisodesPlays.class);

        if (plays == null) {
            return false;
        }

        boolean saved = plays.insert(userId, episode) || plays.update(userId, episode);
        plays.updateLastPosition(userId, episode.getEpisodeId(), episode.getPlayedLastPosition());

        return saved;
    }

    /**
     * Stores the last playback position of an episode already played by the user.
     */
    public boolean updateLastPosition(int userId, int episodeId, long position) {
        EpisodesPlays plays = _database.getTable(EpisodesPlays.class);

        return plays != null && plays.updateLastPosition(userId, episodeId, position);
    }

    /**
     * Returns the ids of the episodes played by the user, the most recent first.
     */
    public List<Integer> getPlayedEpisodesId(int userId) {
        EpisodesPlays plays = _database.getTable(EpisodesPlays.class);

        return plays != null ? plays.getEpisodesId(userId) : new ArrayList<Integer>();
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
