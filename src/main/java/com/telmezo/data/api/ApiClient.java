/*
 * Turns route names into URLs and runs HTTP requests as Observables. A RequestBuilder gives the
 * method, route, URL and body params, parser and optional token. request() wraps it in an
 * Observable that, when subscribed on the io scheduler, builds the OkHttp request through
 * _buildRequest, which resolves the URL with _url and adds the standard headers and bearer token.
 * The parsed body is emitted and failures go to onError. The logged user's token is shared state,
 * set from outside and read when each request is built.
 */
package com.telmezo.data.api;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the app's API: resolves route names to URLs and runs requests as Observables.
 */
public class ApiClient {

    /**
     * Route name => path under the base URL. {name} placeholders are filled from the params.
     */
    private static final Map<String, String> ROUTES;

    static {
        // The names here are what RequestBuilder.route takes; each placeholder in braces must
        // match a key of the URL params.
        Map<String, String> routes = new HashMap<>();
        routes.put("application", "/v2/applications/{application_id}");
        routes.put("oauth_token", "/v2/oauth/token");
        routes.put("me", "/v2/me");
        routes.put("authenticated_url", "/v2/me/authenticated_url");
        routes.put("user_block", "/v2/me/blocked_users");
        routes.put("devices", "/v2/me/devices");
        routes.put("episode_like", "/v2/me/likes");
        routes.put("played_episodes", "/v2/me/played_episodes");
        routes.put("user_episode_like", "/v2/users/{user_id}/likes/{episode_id}");
        routes.put("collection_episodes", "/v2/users/{user_id}/collections/{collection}");
        routes.put("channel_episodes", "/v2/users/{user_id}/channels/{channel_id}/episodes");
        routes.put("episode", "/v2/episodes/{episode_id}");
        routes.put("episode_permalink", "/v2/users/{user_permalink}/episodes/{episode_permalink}");
        routes.put("show_episodes", "/v2/shows/{show_id}/episodes");
        routes.put("episode_messages", "/v2/episodes/{episode_id}/messages");
        routes.put("episode_message", "/v2/episodes/{episode_id}/messages/{message_id}");
        routes.put("report_episode_message", "/v2/episodes/{episode_id}/messages/{message_id}/report");
        routes.put("episode_chapters", "/v2/episodes/{episode_id}/chapters");
        routes.put("statistics_plays", "/v2/statistics/plays");
        routes.put("statistics_stops", "/v2/statistics/stops");
        // Read-only after class initialization, so concurrent lookups from io threads need no
        // locking.
        ROUTES = Collections.unmodifiableMap(routes);
    }

    /**
     * Placeholder names are lowercase letters and underscores, so {episode_id} matches with group
     * 1 equal to episode_id.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([a-z_]+)\\}");

    public static final String HEADER_APPLICATION_ID = "X-Application-Id";
    public static final String HEADER_LOCALE = "Accept-Language";

    private final OkHttpClient _http;
    private final String _baseUrl;
    private final String _userAgent;
    private final String _apiAppId;
    private final LocaleService _locale;

    /**
     * Token of the logged user, set by UserManager (null when nobody is logged in).
     */
    private volatile ApiToken _apiToken;

    public ApiClient(OkHttpClient http, String baseUrl, String userAgent, String apiAppId, LocaleService locale, EventBus bus) {
        _http = http;
        _baseUrl = baseUrl;
        _userAgent = userAgent;
        _apiAppId = apiAppId;
        _locale = locale;
    }

    /**
     * Sets the token sent with every request that doesn't carry its own (null = anonymous).
     */
    public void setApiToken(ApiToken token) {
        // The field is volatile so a token set on one thread is seen by requests built on the io
        // threads.
        _apiToken = token;
    }

    public ApiToken getApiToken() {
        return _apiToken;
    }

    /**
     * Returns the absolute URL of a route: placeholders filled from the params, the other params
     * in the query string.
     */
    public String route(String routeName, Map<String, String> params) {
        return _url(routeName, params).toString();
    }

    /**
     * Runs the request on the io scheduler when subscribed. Emits the parsed response, or only
     * completes when the builder has no parser. Errors with ApiException on a non-successful HTTP
     * status.
     */
    public <T> Observable<T> request(final RequestBuilder<T> builder) {
        // Nothing runs until subscription, and each subscriber builds and executes its own call.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                Request request = _buildRequest(builder);
                final Call call = _http.newCall(request);

                // Disposing the subscription cancels the call, which makes a blocked execute()
                // fail; that error is then dropped by tryOnError.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });

                T result = null;

                // execute() blocks the io thread; try-with-resources closes the response on every
                // path.
                try (Response response = call.execute()) {
                    // The whole body is read before the status check, so error answers are
                    // consumed too.
                    String content = response.body().string();

                    if (!response.isSuccessful()) {
                        // Thrown inside the try, so the catch below hands it to the subscriber
                        // like any network or parse error.
                        throw new ApiException(response.code(), request.url().toString());
                    }

                    if (builder._parser != null) {
                        result = builder._parser.parse(response.headers(), content);
                    }
                } catch (Exception e) {
                    // tryOnError drops the error when the subscriber has already disposed, instead
                    // of passing it to the global RxJava error handler.
                    emitter.tryOnError(e);
                    return;
                }

                // When there is no parser, or the parser returns null, the Observable completes
                // without items.
                if (result != null) {
                    emitter.onNext(result);
                }

                emitter.onComplete();
            }
        }).subscribeOn(RxSchedulers.io());
    }

    private Request _buildRequest(RequestBuilder<?> builder) {
        Request.Builder request = new Request.Builder().url(_url(builder._route, builder._urlParams));

        request.header("User-Agent", _userAgent);
        request.header(HEADER_APPLICATION_ID, _apiAppId);
        request.header(HEADER_LOCALE, _locale.getLocale());

        // _authSet tells an explicit auth(null) apart from no auth call. auth(null) sends no token
        // even when a user is logged in, while no auth call falls back to the shared token.
        ApiToken token = builder._authSet ? builder._auth : _apiToken;

        if (token != null && token.getAccessToken() != null) {
            request.header("Authorization", "Bearer " + token.getAccessToken());
        }

        RequestBody requestBody = null;

        // Every non-GET method gets a form body, empty when there are no body params, because
        // OkHttp rejects a POST without a body.
        if (!"GET".equals(builder._method)) {
            FormBody.Builder form = new FormBody.Builder();

            if (builder._bodyParams != null) {
                for (Map.Entry<String, String> entry : builder._bodyParams.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }

            requestBody = form.build();
        }

        return request.method(builder._method, requestBody).build();
    }

    /**
     * Resolves a route name (or a full URL) to a URL. Placeholders are taken from the URL params;
     * the remaining URL params go in the query.
     */
    private HttpUrl _url(String route, Map<String, String> urlParams) {
        // The params are copied so placeholders can be removed without touching the caller's map.
        // LinkedHashMap keeps the caller's order in the query.
        Map<String, String> query = urlParams != null ? new LinkedHashMap<>(urlParams) : new LinkedHashMap<String, String>();
        String path;

        // A full URL, such as a pager's next_url, is used unchanged: no placeholders are filled
        // and every param goes to the query.
        if (route.startsWith("http://") || route.startsWith("https://")) {
            path = route;
        } else {
            path = ROUTES.get(route);

            if (path == null) {
                // Inside request() this is thrown during subscription and reaches the subscriber
                // as onError; from route() it reaches the caller.
                throw new IllegalArgumentException("Unknown API route: " + route);
            }

            Matcher matcher = PLACEHOLDER.matcher(path);
            StringBuffer filled = new StringBuffer();

            while (matcher.find()) {
                // Each placeholder takes its value out of the query map, so it isn't repeated as a
                // query param. quoteReplacement keeps $ and \ in values literal. Example:
                // "episode" with {episode_id=42, page=2} gives the base URL +
                // /v2/episodes/42?page=2.
                matcher.appendReplacement(filled, Matcher.quoteReplacement(_encode(query.remove(matcher.group(1)))));
            }

            matcher.appendTail(filled);
            // Per AppConfig, _baseUrl has no trailing slash, and every route path starts with one.
            path = _baseUrl + filled;
        }

        HttpUrl.Builder url = HttpUrl.parse(path).newBuilder();

        // setQueryParameter replaces a same-named parameter already in a full URL instead of
        // adding a second one.
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.setQueryParameter(entry.getKey(), entry.getValue());
        }

        return url.build();
    }

    private static String _encode(String value) {
        try {
            // URLEncoder uses form encoding, where a space becomes +, but in a path a + is
            // literal. So + is changed to %20 and "a b" becomes "a%20b". A literal + in the value
            // was already encoded as %2B, so the replacement doesn't touch it.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /******************************
     * INNER CLASSES
     ******************************/

    /**
     * Describes one API request.
     */
    public static class RequestBuilder<T> {

        /**
         * GET by default, which sends no body.
         */
        private String _method = "GET";
        private String _route;
        private Map<String, String> _urlParams;
        private Map<String, String> _bodyParams;
        private HttpResponseParser<T> _parser;
        private ApiToken _auth;
        /**
         * Set by auth() even for a null token; _buildRequest uses it to choose between this token
         * and the shared one.
         */
        private boolean _authSet;

        public RequestBuilder<T> get() {
            _method = "GET";
            return this;
        }

        public RequestBuilder<T> post() {
            _method = "POST";
            return this;
        }

        public RequestBuilder<T> delete() {
            _method = "DELETE";
            return this;
        }

        /**
         * A route name of the route table, or a full URL.
         */
        public RequestBuilder<T> route(String route) {
            _route = route;
            return this;
        }

        public RequestBuilder<T> urlParams(Map<String, String> params) {
            _urlParams = params;
            return this;
        }

        public RequestBuilder<T> bodyParams(Map<String, String> params) {
            _bodyParams = params;
            return this;
        }

        public RequestBuilder<T> parser(HttpResponseParser<T> parser) {
            _parser = parser;
            return this;
        }

        /**
         * Uses this token instead of the logged user's one; a token with a null access token
         * sends the request anonymously.
         */
        public RequestBuilder<T> auth(ApiToken token) {
            _auth = token;
            _authSet = true;
            return this;
        }
    }
}
