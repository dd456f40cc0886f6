/*
 * Checks the JSON parsers: an episode survives encode, decode and a second encode byte for byte,
 * ids are filled from nested objects, and message metadata takes defaults. It also checks that ad
 * enums survive under a Turkish default locale, that chapters round-trip, that a bare token object
 * parses, and that bad JSON decodes to null.
 */
package com.telmezo.data.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.util.JsonUtil;

import java.util.Locale;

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

        // Encodes to a string first, so the decode below goes through the same text path as a
        // stored value.
        String json = EpisodeJsonParser.ENCODER.encode(episode).toString();
        Episode decoded = JsonUtil.safeJsonDecode(json, EpisodeJsonParser.DECODER);

        // Comparing the second encoding with the first catches any field that the decoder drops or
        // changes.
        assertEquals(json, EpisodeJsonParser.ENCODER.encode(decoded).toString());
        assertEquals("Show", decoded.getShow().getTitle());
        assertEquals("Ann", decoded.getAuthor().getFullname());
        assertEquals(1234, decoded.getPlayedLastPosition());
        // The value equals the published-at string read as UTC time, not as local time.
        assertEquals(1767323045000L, decoded.getPublishedAtDate().getTime());
    }

    @Test
    public void apiItemsFillIdsFromNestedObjectsAndDefaultMessageStatus() throws Exception {
        Episode episode = EpisodeJsonParser.PARSER.parse(new JSONObject(
                "{\"episode_id\":1,\"author\":{\"user_id\":9},\"show\":{\"show_id\":3},\"published_at\":null}"));
        // No top-level author_id or show_id is given, so both ids come from the nested author and
        // show objects.
        assertEquals(9, episode.getAuthorId());
        assertEquals(3, episode.getShowId());
        // A JSON null for published_at gives a null date instead of an error.
        assertNull(episode.getPublishedAtDate());

        EpisodeMessage message = EpisodeMessageJsonParser.PARSER.parse(new JSONObject(
                "{\"message_id\":2,\"episode_id\":1,\"local_id\":\"l1\",\"text\":\":smile:\",\"created_at\":\"2026-01-01 00:00:00\",\"author_id\":9}"));
        assertEquals("l1", message.getLocalId());
        // The input has no status, so the parser sets SENT by default.
        assertEquals(EpisodeMessage.Status.SENT, message.getMetadata("status", EpisodeMessage.Status.class));
        // The fallback false is returned, since the parser does not set "new" on a parsed message.
        assertFalse(message.getMetadata("new", boolean.class, false));
    }

    @Test
    public void adsRoundTripOnATurkishDevice() throws Exception {
        Locale locale = Locale.getDefault();
        // Under the Turkish locale, default-locale case conversion maps i to a dotted capital I,
        // so the asserts below pass only if the ad parsers convert case without relying on the
        // default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            AudioAd ad = AudioAdJsonParser.PARSER.parse(new JSONObject("{\"ad_id\":\"ad-1\","
                    + "\"audio\":{\"audio_id\":\"a\",\"url\":\"http://ads/a.wav\",\"duration\":3000},"
                    + "\"banners\":[{\"format\":\"image\",\"width\":300,\"height\":250,\"content\":\"http://ads/b.png\"}],"
                    + "\"events\":{\"impression\":[{\"url\":\"http://ads/track\",\"method\":\"GET\"}]}}"));
            assertEquals(AudioAdBanner.Format.IMAGE, ad.getBanners().get(0).getFormat());

            JSONObject encoded = AudioAdJsonParser.ENCODER.encode(ad);
            assertTrue(encoded.getJSONObject("events").has("impression"));
            assertEquals("image", encoded.getJSONArray("banners").getJSONObject(0).getString("format"));
            // The event key is written in lower case but read back upper case, with exactly one
            // impression tracker.
            assertEquals(1, AudioAdJsonParser.DECODER.decode(encoded).getEvents().get("IMPRESSION").size());
        } finally {
            // Restores the locale even when an assert fails, so the other tests do not run under
            // Turkish.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void chaptersEncodeAndTokensParseFromApiItems() throws Exception {
        EpisodeChapter chapter = new EpisodeChapter(4);
        chapter.setTitle("Intro");
        chapter.setStartsAt(60000);
        EpisodeChapter decoded = EpisodeChapterJsonParser.DECODER.decode(EpisodeChapterJsonParser.ENCODER.encode(chapter));
        assertEquals("Intro", decoded.getTitle());
        assertEquals(60000, decoded.getStartsAt());

        // API_PARSER accepts an object holding nothing but access_token.
        assertEquals("t1", ApiTokenJsonParser.API_PARSER.parse(new JSONObject("{\"access_token\":\"t1\"}")).getAccessToken());
    }

    @Test
    public void badJsonIsRejected() {
        // Text that is not JSON gives null instead of an exception.
        assertNull(JsonUtil.safeJsonDecode("not json", EpisodeJsonParser.DECODER));
        // Valid JSON with no episode id is also rejected as null.
        assertNull(JsonUtil.safeJsonDecode("{\"title\":\"no id\"}", EpisodeJsonParser.DECODER));
    }
}
