package com.telmezo.managers;

import static org.junit.Assert.assertEquals;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.statistics.StatisticsManager;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class StatisticsManagerTest extends ServerAppTest {

    @Test
    public void playStartAndStopSent() throws Exception {
        app(StatisticsManager.class);
        EventBus bus = app(EventBus.class);
        final int plays = server.plays().size();
        final int stops = server.stops().size();
        Episode episode = new Episode(3031);
        Date start = new Date(System.currentTimeMillis() - 65000);

        bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, PlaybackEpisodeEvent.start(episode, start, 0, false));
        bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_EVENT, PlaybackEpisodeEvent.stop(episode, start, new Date(start.getTime() + 60000), 60000, false, false));

        await("play and stop", () -> server.plays().size() == plays + 1 && server.stops().size() == stops + 1);

        Map<String, String> stop = server.stops().get(stops);
        assertEquals("3031", stop.get("episode_id"));
        assertEquals(FormatUtil.formatISODateTimeUTC(start), stop.get("play_start"));
        assertEquals("60000", stop.get("play_length"));
        assertEquals(app(CustomAppPreferencesManager.class).getInstallUUID(), stop.get("client_id"));
    }
}
