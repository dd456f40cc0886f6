/*
 * Tests that playback events published on the app's EventBus reach the replacement server.
 * StatisticsManager turns a start and a stop into one play record and one stop record.
 * PlayedEpisodesManager stores a stop as the logged user's history, and the API then reports it on
 * the episode. Each manager is fetched through app(...) before publishing, which gets the
 * component's instance before the events go out.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;

import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.statistics.StatisticsManager;

import io.reactivex.observers.TestObserver;

import java.util.Date;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;

public class StatisticsManagerTest extends ServerAppTest {

    @Test
    public void playStartAndStopSent() throws Exception {
        app(StatisticsManager.class);
        EventBus bus = app(EventBus.class);
        // The static server keeps its records across all tests, so the counts are taken first and
        // only entries added after them are checked.
        final int plays = server.plays().size();
        final int stops = server.stops().size();
        Episode episode = new Episode(3031);
        // The start is 65 s ago and the stop comes 60 s after it, so the play ends 5 s before now
        // and its length is 60000 ms.
        Date start = new Date(System.currentTimeMillis() - 65000);

        bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, PlaybackEpisodeEvent.start(episode, start, 0, false));
        bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, PlaybackEpisodeEvent.stop(episode, start, new Date(start.getTime() + 60000), 60000, false, false));

        await("play and stop", () -> server.plays().size() == plays + 1 && server.stops().size() == stops + 1);

        // Index stops, the count taken before publishing, is the first stop record this test adds.
        Map<String, String> stop = server.stops().get(stops);
        assertEquals("3031", stop.get("episode_id"));
        // play_start must be the start date in ISO UTC form, and play_length the 60000 ms given to
        // the stop event, sent as text.
        assertEquals(FormatUtil.formatISODateTimeUTC(start), stop.get("play_start"));
        assertEquals("60000", stop.get("play_length"));
        assertEquals(app(CustomAppPreferencesManager.class).getInstallUUID(), stop.get("client_id"));
    }

    @Test
    public void playedEpisodeRecordedForTheLoggedUser() throws Exception {
        app(PlayedEpisodesManager.class);
        UserManager users = app(UserManager.class);
        // The user logs in first so the stop is recorded for a known account of the server;
        // valueCount 1 means the login emitted its user.
        TestObserver<User> login = users.loginWithFacebook("fb-token-paolo").test();
        await("login", () -> login.valueCount() == 1);
        Date start = new Date(System.currentTimeMillis() - 65000);

        app(EventBus.class).publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT,
                PlaybackEpisodeEvent.stop(new Episode(3030), start, new Date(), 60000, false, false));

        // The history as the API gives it back to the user
        final Request episode = new Request.Builder().url(server.baseUrl() + "/v2/episodes/3030")
                .header("Authorization", "Bearer " + users.getApiToken().getAccessToken()).build();
        // The history is polled over HTTP with the user's bearer token until played_at equals the
        // start time and played_last_position the 60000 ms length. try-with-resources closes each
        // response between polls.
        await("played episode sent", () -> {
            try (Response response = new OkHttpClient().newCall(episode).execute()) {
                JSONObject json = new JSONObject(response.body().string()).getJSONObject("episode");
                return FormatUtil.formatISODateTimeUTC(start).equals(json.optString("played_at")) && json.optLong("played_last_position") == 60000;
            }
        });
    }
}
