package com.telmezo.data.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.parsers.UserApplicationJsonParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsersTest {

    @Test
    public void episodeRoundTripsWithShowAuthorAndActions() throws Exception {
        User author = new User(7).setFullname("Ann").setImageOriginalUrl("http://img/a").setPlan("pro").setVerified(true);
        Episode episode = new Episode(42).setTitle("Ep").setDescription("D").setDuration(90000).setPublishedAt("2026-01-02 03:04:05")
                .setImageOriginalUrl("http://img/e").setLikesCount(3).setMessagesCount(4).setAuthor(author).setAuthorId(7)
                .setShowId(5).setShow(new Show(5).setTitle("Show").setAuthor(author).setUserEpisodesSorting("oldest"))
                .setLive(true).setNonStopLive(true).setCanDownload(true).setLikedAt("2026-01-03 00:00:00")
                .setPlayedAt("2026-01-04 00:00:00").setPlayedLastPosition(1234);

        String json = EpisodeJsonParser.ENCODER.encode(episode).toString();
        Episode decoded = JsonUtil.safeJsonDecode(json, EpisodeJsonParser.DECODER);

        assertEquals(json, EpisodeJsonParser.ENCODER.encode(decoded).toString());
        assertEquals("Show", decoded.getShow().getTitle());
        assertEquals("Ann", decoded.getAuthor().getFullname());
        assertEquals(1234, decoded.getPlayedLastPosition());
        assertEquals(1767323045000L, decoded.getPublishedAtDate().getTime());
    }

    @Test
    public void apiItemsFillIdsFromNestedObjectsAndDefaultMessageStatus() throws Exception {
        Episode episode = EpisodeJsonParser.PARSER.parse(new JSONObject(
                "{\"episode_id\":1,\"author\":{\"user_id\":9},\"show\":{\"show_id\":3},\"published_at\":null}"));
        assertEquals(9, episode.getAuthorId());
        assertEquals(3, episode.getShowId());
        assertNull(episode.getPublishedAtDate());

        EpisodeMessage message = EpisodeMessageJsonParser.PARSER.parse(new JSONObject(
                "{\"message_id\":2,\"episode_id\":1,\"local_id\":\"l1\",\"text\":\":smile:\",\"created_at\":\"2026-01-01 00:00:00\",\"author_id\":9}"));
        assertEquals("l1", message.getLocalId());
        assertEquals(EpisodeMessage.Status.SENT, message.getMetadata("status", EpisodeMessage.Status.class));
        assertFalse(message.getMetadata("new", boolean.class, false));
    }

    @Test
    public void adsAndApplicationRoundTrip() throws Exception {
        AudioAd ad = AudioAdJsonParser.PARSER.parse(new JSONObject("{\"audio\":{\"url\":\"http://a/1.mp3\",\"duration\":5000},"
                + "\"banners\":[{\"format\":\"image\",\"width\":300,\"height\":250,\"content\":\"http://b/1.png\"}],"
                + "\"events\":{\"start\":[{\"url\":\"http://t/s\"},{\"url\":\"http://t/g\",\"method\":\"GET\"}]}}"));
        assertEquals(32, ad.getAdId().length());
        assertEquals(AudioAdEventTracking.Method.POST, ad.getEvents().get("START").get(0).getMethod());
        assertEquals(AudioAdEventTracking.Method.GET, ad.getEvents().get("START").get(1).getMethod());

        String json = AudioAdJsonParser.ENCODER.encode(ad).toString();
        assertEquals(json, AudioAdJsonParser.ENCODER.encode(AudioAdJsonParser.DECODER.decode(new JSONObject(json))).toString());

        UserApplication app = UserApplicationJsonParser.PARSER.parse(new JSONObject(
                "{\"application_id\":4,\"help_email\":\"h@x.y\",\"primary_color\":\"#FF0000\",\"accent_color\":\"#8000ff00\"}"));
        assertEquals(0xffff0000, (int) app.getPrimaryColor());
        assertFalse(app.getSubscriptionActive());
        JSONObject encoded = UserApplicationJsonParser.ENCODER.encode(app);
        assertEquals("#FF0000", encoded.getString("primary_color"));
        assertEquals("#8000FF00", encoded.getString("accent_color"));
    }

    @Test
    public void badJsonIsRejected() {
        assertNull(JsonUtil.safeJsonDecode("not json", EpisodeJsonParser.DECODER));
        assertNull(JsonUtil.safeJsonDecode("{\"title\":\"no id\"}", EpisodeJsonParser.DECODER));
        assertRejected(EpisodeMessageJsonParser.PARSER, "{\"message_id\":1}");
        assertRejected(UserApplicationJsonParser.PARSER, "{\"help_email\":\"h@x.y\"}");
        assertRejected(AudioAdJsonParser.PARSER, "{\"banners\":[{\"format\":\"video\",\"width\":1,\"height\":1,\"content\":\"x\"}]}");
        assertRejected(ShowJsonParser.PARSER, "{\"show_id\":\"abc\"}");
        assertRejected(UserJsonParser.PARSER, "{\"fullname\":\"Ann\"}");
    }

    private static void assertRejected(ApiResponseJsonParser<?> parser, String json) {
        try {
            parser.parse(new JSONObject(json));
            fail("accepted " + json);
        } catch (JSONException e) {
            // expected
        }
    }
}
