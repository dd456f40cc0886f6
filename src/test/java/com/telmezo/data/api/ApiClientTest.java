/*
 * Exercises ApiClient against a local ApiServer, checking what actually goes on the wire: routes
 * and URL parameters, the identity and locale headers, and the bearer token set after sign-in. It
 * also checks that a parserless request completes empty, that calls run off the subscribing
 * thread, that HTTP errors reach the caller as ApiException, and that OfflineCacheInterceptor
 * answers once the network is gone. Every client is built by _client, which records each outgoing
 * request in _sent so that later asserts can read the headers the server received.
 */
package com.telmezo.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.server.ApiServer;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    /**
     * Started once for the whole class, so server-side state such as likes carries over between
     * tests; the offline test starts its own server because it has to stop it.
     */
    private static ApiServer server;

    /**
     * JUnit 4 makes a new instance for each test, so this list starts empty in every test and
     * index 0 is that test's first request.
     */
    private final List<Request> _sent = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A network interceptor sees the request as it goes out on the wire, after every header has
     * been added, so the header asserts check what the server actually receives.
     */
    private ApiClient _client(ApiServer server, OkHttpClient.Builder http) {
        http.addNetworkInterceptor(chain -> {
            _sent.add(chain.request());
            return chain.proceed(chain.request());
        });
        EventBus bus = new EventBus();
        return new ApiClient(http.build(), server.baseUrl(), "TestAgent/1", "43060", new LocaleService(), bus);
    }

    /**
     * The params alternate name and value, for example "episode_id", 3031, and are turned into a
     * string map for the route.
     */
    private static <T> ApiClient.RequestBuilder<T> get(String route, HttpResponseParser<T> parser, Object... params) {
        return new ApiClient.RequestBuilder<T>().get().route(route).urlParams(ObjectUtil.mapStrings(params)).parser(parser);
    }

    /**
     * Each response is read with the item parser under the given key: "episode" here, "user"
     * below.
     */
    private static final HttpResponseParser<Episode> EPISODE = new ApiResponseEntityParser<>(EpisodeJsonParser.PARSER, "episode");
    private static final HttpResponseParser<User> USER = new ApiResponseEntityParser<>(UserJsonParser.PARSER, "user");

    @Test
    public void routesParamsHeadersAndAuth() throws Exception {
        ApiClient api = _client(server, new OkHttpClient.Builder());

        // show_id fills a slot in the path while limit has no slot, so it becomes a query
        // parameter: show 501 and limit 2 give /v2/shows/501/episodes?limit=2.
        assertEquals(server.baseUrl() + "/v2/shows/501/episodes?limit=2",
                api.route("show_episodes", ObjectUtil.mapStrings("show_id", 501, "limit", 2)));

        Episode episode = api.request(get("episode", EPISODE, "episode_id", 3031)).blockingFirst();
        assertEquals(3031, episode.getEpisodeId());
        assertEquals("/v2/episodes/3031", _sent.get(0).url().encodedPath());
        assertEquals("TestAgent/1", _sent.get(0).header("User-Agent"));
        assertEquals("43060", _sent.get(0).header(ApiClient.HEADER_APPLICATION_ID));
        assertTrue(_sent.get(0).header(ApiClient.HEADER_LOCALE).length() > 0);
        // No token has been set yet, so the call goes out anonymous.
        assertNull(_sent.get(0).header("Authorization"));

        // Sign in, then the token goes with every call
        ApiToken token = api.request(new ApiClient.RequestBuilder<ApiToken>().post().route("oauth_token")
                .bodyParams(ObjectUtil.mapStrings("grant_type", "facebook", "facebook_access_token", "fb-token-paolo"))
                .parser(ApiTokenJsonParser.PARSER)).blockingFirst();
        // From here on, every request from this client carries the token as a Bearer header, as
        // the assert after the next call shows.
        api.setApiToken(token);

        User me = api.request(get("me", USER)).blockingFirst();
        // The server maps this sign-in token to user 1002.
        assertEquals(1002, me.getUserId());
        assertEquals("Bearer " + token.getAccessToken(), _sent.get(_sent.size() - 1).header("Authorization"));

        // A request without a parser completes empty
        TestObserver<Void> like = api.request(new ApiClient.RequestBuilder<Void>().post().route("episode_like")
                .bodyParams(ObjectUtil.mapStrings("episode_id", 3031, "liked_at", "2019-11-02 10:00:00"))).test().await();
        // With no parser there is nothing to emit, so success is signalled only by completion.
        like.assertNoValues().assertComplete();
        // The like is stored under user 1002, which shows the server tied the call to the
        // signed-in token.
        assertEquals("2019-11-02 10:00:00", server.likes(1002).get(3031));
    }

    @Test
    public void aPageIsRequestedOffTheSubscribingThread() throws Exception {
        List<Thread> threads = new ArrayList<>();
        // An application interceptor runs on the thread that executes the call, so the recorded
        // thread tells us where the request ran.
        ApiClient api = _client(server, new OkHttpClient.Builder().addInterceptor(chain -> {
            threads.add(Thread.currentThread());
            return chain.proceed(chain.request());
        }));

        TestObserver<ApiPager<Episode>> page = api.request(get("show_episodes",
                new ApiResponsePagerParser<>(EpisodeJsonParser.PARSER), "show_id", 501)).test();
        page.await().assertValueCount(1);
        // The call did not run on the test thread, even though test() subscribed from here.
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    @Test
    public void errorStatusReachesTheCaller() throws Exception {
        ApiClient api = _client(server, new OkHttpClient.Builder());
        // This token is meant to be overridden by auth() on the next request, so it should never
        // reach the server.
        api.setApiToken(new ApiToken("not-a-token"));

        // auth() overrides the logged user's token: anonymous here
        TestObserver<User> anonymous = api.request(get("me", USER)
                .auth(new ApiToken(null))).test().await();
        anonymous.assertError(e -> e instanceof ApiException && ((ApiException) e).getStatusCode() == 401);
        // An access token of null in auth() means the request is sent with no Authorization header
        // at all, which is why the server answers 401.
        assertNull(_sent.get(0).header("Authorization"));

        TestObserver<Episode> missing = api.request(get("episode", EPISODE, "episode_id", 99999)).test().await();
        // An unknown id comes back as a 404 ApiException, not as an empty result.
        missing.assertError(e -> e instanceof ApiException && ((ApiException) e).getStatusCode() == 404);
    }

    @Test
    public void offlineCacheAnswersWhenTheNetworkIsDown() throws Exception {
        // A server of its own, so stopping it leaves the shared server running for the other
        // tests.
        ApiServer own = ApiServer.start(0);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline_cache");
        ApiClient api = _client(own, new OkHttpClient.Builder().addInterceptor(new OfflineCacheInterceptor(dir)));

        // This first call reaches the network, and the interceptor stores its response in dir.
        String title = api.request(get("episode", EPISODE, "episode_id", 3030)).blockingFirst().getTitle();
        own.stop();

        // The server is stopped now, so this title can only come from the stored copy.
        assertEquals(title, api.request(get("episode", EPISODE, "episode_id", 3030)).blockingFirst().getTitle());
        // Nothing stored for this one: the network error reaches the caller
        api.request(get("episode", EPISODE, "episode_id", 3029)).test().await()
                .assertError(e -> e instanceof IOException && !(e instanceof ApiException));
    }
}
