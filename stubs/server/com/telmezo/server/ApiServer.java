// Stand-in for the app's API server, its realtime channel and the ads server (see the class comment).
package com.telmezo.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's API server, its realtime channel and the ads server, which can't be had
 * here: one small HTTP server on the JDK (com.sun.net.httpserver) serving every route of
 * com.telmezo.data.api.ApiClient's route table, the play URL of the episodes (a generated WAV
 * tone), the realtime channel of the chats (server-sent events: "event: name\ndata: json\n\n"),
 * the ads route ({base}/ads/ads), placeholder images and the web pages of the terms update and the
 * account verification. HockeySDK's crash reports (POST api/2/apps/{app id}/crashes/, form fields
 * raw, userID, contact, description, sdk, sdk_version) come over HTTPS, which the SDK requires, on
 * the next port: its certificate for localhost is crash-server.p12 beside this file. Its data comes from server-data.json beside this file; the state (signed-in
 * users and tokens, likes, plays, messages, blocks, push tokens) is kept in memory while it runs.
 * The application's subscription_active stays false unless a test's own call sets it
 * (setSubscriptionActive).
 * Sign-in: POST /v2/oauth/token (grant_type=facebook) with a Facebook token of the data file's
 * facebook_tokens (a known account) or a new one of the form fb-<uuid> (signs up a new user).
 *
 * Start: java ... com.telmezo.server.ApiServer [port] (default 8089, crash reports on 8090).
 * Tests: ApiServer.start(0).
 */
public class ApiServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DATA_FILE = "stubs/server/server-data.json";
    public static final String KEY_STORE = "stubs/server/crash-server.p12";
    private static final char[] KEY_STORE_PASSWORD = "telmezo".toCharArray();

    /**
     * The placeholder image: one rust-red pixel, unlike the show's blue and the app's placeholders.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVQI12PYb8YDAAK5AQJI2gbqAAAAAElFTkSuQmCC");

    private final HttpServer _http;
    private final HttpsServer _https;
    private final ExecutorService _executor = Executors.newCachedThreadPool();
    private final SecureRandom _random = new SecureRandom();
    private boolean _verbose;

    // Data
    private final JSONObject _application;
    private final JSONObject _show;
    private final Map<Integer, JSONObject> _users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> _episodes = new LinkedHashMap<>();
    private final JSONObject _facebookTokens;
    private final JSONObject _chapters;
    private final JSONArray _channels;
    private final JSONArray _ads;
    private final String _terms;

    // State
    private final Map<String, Integer> _tokens = new HashMap<>();
    private final Map<String, Integer> _webCodes = new HashMap<>();
    private final Map<String, Integer> _webSessions = new HashMap<>();
    private final List<JSONObject> _messages = new ArrayList<>();
    private final Map<Integer, Map<Integer, String>> _likes = new HashMap<>();
    private final Map<Integer, Map<Integer, JSONObject>> _played = new HashMap<>();
    private final Set<Integer> _blocked = new HashSet<>();
    private final Map<Integer, Set<String>> _devices = new HashMap<>();
    private final List<Map<String, String>> _plays = new ArrayList<>();
    private final List<Map<String, String>> _stops = new ArrayList<>();
    private final List<String> _adTracking = new ArrayList<>();
    private final List<Map<String, String>> _crashes = new ArrayList<>();
    private final List<Subscriber> _subscribers = new CopyOnWriteArrayList<>();
    private int _nextUserId = 2001;
    private int _nextMessageId;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer server = start(port);
        server._verbose = true;
        System.out.println("Replacement API server listening on http://localhost:" + server.port() + ", crash reports on "
                + server.crashBaseUrl() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /**
     * Starts a server on the port (0 = a free one), with the data of server-data.json.
     */
    public static ApiServer start(int port) throws IOException {
        File file = new File(DATA_FILE);
        try {
            ApiServer server = new ApiServer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), port);
            server._http.start();
            server._https.start();
            return server;
        } catch (JSONException e) {
            throw new IOException("Bad data file " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * TLS with the certificate of crash-server.p12, for the crash reports' listener and for a
     * client that trusts it.
     */
    public static SSLContext sslContext() throws IOException {
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("Bad key store " + KEY_STORE + ": " + e.getMessage(), e);
        }
    }

    private ApiServer(JSONObject data, int port) throws IOException, JSONException {
        _application = data.getJSONObject("application");
        _show = data.getJSONObject("show");
        _facebookTokens = data.getJSONObject("facebook_tokens");
        _chapters = data.getJSONObject("chapters");
        _channels = data.getJSONArray("channels");
        _ads = data.getJSONArray("ads");
        _terms = data.getString("terms");
        for (JSONObject user : list(data.getJSONArray("users"))) {
            _users.put(user.getInt("user_id"), user);
        }
        for (JSONObject episode : list(data.getJSONArray("episodes"))) {
            _episodes.put(episode.getInt("episode_id"), episode);
        }
        _messages.addAll(list(data.getJSONArray("messages")));
        for (JSONObject message : _messages) {
            _nextMessageId = Math.max(_nextMessageId, message.getInt("message_id") + 1);
        }

        _http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        _http.setExecutor(_executor);
        _http.createContext("/", this::_handle);
        _https = HttpsServer.create(new InetSocketAddress("localhost", port == 0 ? 0 : port + 1), 0);
        _https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        _https.setExecutor(_executor);
        _https.createContext("/", this::_handle);
    }

    public int port() {
        return _http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    /**
     * The crash reports' server URL, as HockeySDK takes it (with the trailing slash).
     */
    public String crashBaseUrl() {
        return "https://localhost:" + _https.getAddress().getPort() + "/";
    }

    public void stop() {
        for (Subscriber subscriber : _subscribers) {
            subscriber.queue.offer(Subscriber.CLOSE);
        }
        _http.stop(0);
        _https.stop(0);
        _executor.shutdownNow();
    }

    // Inspection and test hooks

    public synchronized void setSubscriptionActive(boolean active) throws JSONException {
        _application.put("subscription_active", active);
    }

    public synchronized List<Map<String, String>> plays() {
        return new ArrayList<>(_plays);
    }

    public synchronized List<Map<String, String>> stops() {
        return new ArrayList<>(_stops);
    }

    /**
     * Episode id => liked_at of the user's likes.
     */
    public synchronized Map<Integer, String> likes(int userId) {
        return new HashMap<>(_likes.getOrDefault(userId, Collections.<Integer, String>emptyMap()));
    }

    public synchronized Set<String> devices(int userId) {
        return new HashSet<>(_devices.getOrDefault(userId, Collections.<String>emptySet()));
    }

    public synchronized List<String> adTracking() {
        return new ArrayList<>(_adTracking);
    }

    /**
     * The crash reports received: raw (the crash log), userID and description.
     */
    public synchronized List<Map<String, String>> crashes() {
        return new ArrayList<>(_crashes);
    }

    public synchronized List<JSONObject> messages(int episodeId) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject message : _messages) {
            if (message.getInt("episode_id") == episodeId && !message.optBoolean("deleted")) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Sends an event to the realtime subscribers of the episode (0 = all).
     */
    public void publish(int episodeId, String event, JSONObject data) {
        for (Subscriber subscriber : _subscribers) {
            if (episodeId == 0 || subscriber.episodeId == episodeId) {
                subscriber.queue.offer("event: " + event + "\ndata: " + data + "\n\n");
            }
        }
    }

    public int realtimeSubscribers() {
        return _subscribers.size();
    }

    // HTTP

    private static final class Request {
        String method;
        String path;
        String base;
        Map<String, String> params = new LinkedHashMap<>();
        Integer userId;
        Headers headers;
        String[] groups;
    }

    private static final class Reply extends Exception {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void _handle(HttpExchange exchange) throws IOException {
        Request r = new Request();
        try {
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath();
            r.headers = exchange.getRequestHeaders();
            String host = r.headers.getFirst("Host");
            r.base = "http://" + (host != null ? host : "localhost:" + port());
            _parseParams(exchange.getRequestURI().getRawQuery(), r.params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = r.headers.getFirst("Content-Type");
            if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                _parseParams(new String(body, StandardCharsets.UTF_8), r.params);
            }
            String auth = r.headers.getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                synchronized (this) {
                    r.userId = _tokens.get(auth.substring(7).trim());
                }
            }
            if (_verbose) {
                System.out.println(r.method + " " + exchange.getRequestURI() + (r.userId != null ? " (user " + r.userId + ")" : ""));
            }
            _route(exchange, r);
        } catch (Reply e) {
            _json(exchange, r, e.status, _error(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                _json(exchange, r, 500, _error(String.valueOf(e)));
            } catch (Exception ignored) {
                // The client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private boolean _match(Request r, String method, String regex) {
        if (!r.method.equals(method)) {
            return false;
        }
        Matcher matcher = Pattern.compile(regex).matcher(r.path);
        if (!matcher.matches()) {
            return false;
        }
        r.groups = new String[matcher.groupCount() + 1];
        for (int i = 0; i <= matcher.groupCount(); i++) {
            r.groups[i] = matcher.group(i);
        }
        return true;
    }

    private void _route(HttpExchange x, Request r) throws Exception {
        // Application, users, tokens
        if (_match(r, "GET", "/v2/applications/(\\d+)")) {
            if (Integer.parseInt(r.groups[1]) != _application.getInt("application_id")) {
                throw new Reply(404, "Unknown application");
            }
            synchronized (this) {
                _json(x, r, 200, new JSONObject().put("application", _application).put("show", _showJson()));
            }
        } else if (_match(r, "POST", "/v2/oauth/token")) {
            _json(x, r, 200, _oauthToken(r));
        } else if (_match(r, "GET", "/v2/me")) {
            _json(x, r, 200, new JSONObject().put("user", _userJson(_auth(r), r)));
        } else if (_match(r, "POST", "/v2/me/authenticated_url")) {
            String code = _randomToken();
            synchronized (this) {
                _webCodes.put(code, _auth(r));
            }
            _json(x, r, 200, new JSONObject().put("url", r.base + "/web/auth?code=" + code + "&url=" + _enc(_required(r, "url"))));
        } else if (_match(r, "POST", "/v2/me/blocked_users")) {
            _block(x, r);
        } else if (_match(r, "POST", "/v2/me/devices")) {
            int userId = _auth(r);
            synchronized (this) {
                _devices.computeIfAbsent(userId, k -> new HashSet<>()).add(_required(r, "token"));
            }
            _empty(x, 204);
        // Likes, history, collections, channels
        } else if (_match(r, "POST", "/v2/me/likes") || _match(r, "DELETE", "/v2/me/likes")) {
            int userId = _auth(r);
            int episodeId = _episode(_required(r, "episode_id")).getInt("episode_id");
            synchronized (this) {
                if (r.method.equals("POST")) {
                    _likes.computeIfAbsent(userId, k -> new HashMap<>()).put(episodeId, r.params.getOrDefault("liked_at", _now()));
                } else {
                    _likes.computeIfAbsent(userId, k -> new HashMap<>()).remove(episodeId);
                }
            }
            _empty(x, 204);
        } else if (_match(r, "GET", "/v2/users/(\\d+)/likes/(\\d+)")) {
            synchronized (this) {
                boolean liked = _likes.getOrDefault(Integer.parseInt(r.groups[1]), Collections.<Integer, String>emptyMap()).containsKey(Integer.parseInt(r.groups[2]));
                _json(x, r, 200, new JSONObject().put("liked", liked));
            }
        } else if (_match(r, "POST", "/v2/me/played_episodes")) {
            int userId = _auth(r);
            int episodeId = _episode(_required(r, "episode_id")).getInt("episode_id");
            JSONObject play = new JSONObject().put("played_at", r.params.getOrDefault("played_at", _now()))
                    .put("position", Long.parseLong(r.params.getOrDefault("position", "0")));
            synchronized (this) {
                _played.computeIfAbsent(userId, k -> new HashMap<>()).put(episodeId, play);
            }
            _empty(x, 204);
        } else if (_match(r, "GET", "/v2/users/(\\d+)/collections/(\\w+)")) {
            _collection(x, r);
        } else if (_match(r, "GET", "/v2/users/(\\d+)/channels/(\\d+)/episodes")) {
            JSONObject channel = null;
            for (JSONObject c : list(_channels)) {
                if (c.getInt("channel_id") == Integer.parseInt(r.groups[2])) {
                    channel = c;
                }
            }
            if (channel == null) {
                throw new Reply(404, "Unknown channel");
            }
            List<JSONObject> episodes = new ArrayList<>();
            for (int i = 0; i < channel.getJSONArray("episode_ids").length(); i++) {
                episodes.add(_episodes.get(channel.getJSONArray("episode_ids").getInt(i)));
            }
            _pageById(x, r, episodes, "episode_id", 25, true);
        // Episodes
        } else if (_match(r, "GET", "/v2/episodes/(\\d+)")) {
            synchronized (this) {
                _json(x, r, 200, new JSONObject().put("episode", _episodeJson(_episode(r.groups[1]), r, true)));
            }
        } else if (_match(r, "GET", "/v2/users/([^/]+)/episodes/([^/]+)")) {
            JSONObject owner = _users.get(_show.getInt("author_id"));
            for (JSONObject episode : _episodes.values()) {
                if (owner.getString("permalink").equals(r.groups[1]) && episode.getString("permalink").equals(r.groups[2])) {
                    synchronized (this) {
                        _json(x, r, 200, new JSONObject().put("episode", _episodeJson(episode, r, true)));
                    }
                    return;
                }
            }
            throw new Reply(404, "Unknown episode");
        } else if (_match(r, "GET", "/v2/shows/(\\d+)/episodes")) {
            if (Integer.parseInt(r.groups[1]) != _show.getInt("show_id")) {
                throw new Reply(404, "Unknown show");
            }
            List<JSONObject> episodes = new ArrayList<>(_episodes.values());
            episodes.sort((a, b) -> b.optString("published_at").compareTo(a.optString("published_at")));
            if ("oldest".equals(r.params.get("sorting"))) {
                Collections.reverse(episodes);
            }
            _pageById(x, r, episodes, "episode_id", 25, true);
        } else if (_match(r, "GET", "/v2/episodes/(\\d+)/play")) {
            _episode(r.groups[1]);
            _required(r, "application_id");
            _audio(x, 5, 330 + (Integer.parseInt(r.groups[1]) % 12) * 20);
        } else if (_match(r, "GET", "/v2/episodes/(\\d+)/chapters")) {
            _episode(r.groups[1]);
            JSONArray chapters = _chapters.optJSONArray(r.groups[1]);
            List<JSONObject> items = chapters != null ? list(chapters) : new ArrayList<JSONObject>();
            _pageById(x, r, items, "chapter_id", 100, false);
        // Chat
        } else if (_match(r, "GET", "/v2/episodes/(\\d+)/messages")) {
            _episode(r.groups[1]);
            List<JSONObject> messages = messages(Integer.parseInt(r.groups[1]));
            Collections.reverse(messages);
            _pageById(x, r, messages, "message_id", 30, false);
        } else if (_match(r, "POST", "/v2/episodes/(\\d+)/messages")) {
            _postMessage(x, r);
        } else if (_match(r, "DELETE", "/v2/episodes/(\\d+)/messages/(\\d+)")) {
            int userId = _auth(r);
            JSONObject message = _message(r);
            if (message.getInt("author_id") != userId && _show.getInt("author_id") != userId) {
                throw new Reply(403, "Not your message");
            }
            synchronized (this) {
                message.put("deleted", true);
            }
            publish(message.getInt("episode_id"), "deleted_message", new JSONObject().put("message_id", message.getInt("message_id")));
            _empty(x, 204);
        } else if (_match(r, "POST", "/v2/episodes/(\\d+)/messages/(\\d+)/report")) {
            _auth(r);
            _message(r);
            _empty(x, 204);
        } else if (_match(r, "GET", "/v2/realtime/episodes/(\\d+)")) {
            _realtime(x, r);
        // Statistics
        } else if (_match(r, "POST", "/v2/statistics/(plays|stops)")) {
            _episode(_required(r, "episode_id"));
            _required(r, "play_start");
            Map<String, String> record = new LinkedHashMap<>(r.params);
            if (r.userId != null) {
                record.put("user_id", String.valueOf(r.userId));
            }
            synchronized (this) {
                (r.groups[1].equals("plays") ? _plays : _stops).add(record);
            }
            _empty(x, 204);
        // Ads
        } else if (_match(r, "GET", "/ads/ads")) {
            _episode(_required(r, "episode_id"));
            _json(x, r, 200, new JSONObject().put("ads", _ads));
        } else if (r.path.equals("/ads/track")) {
            synchronized (this) {
                _adTracking.add(r.method + " " + r.params.get("ad_id") + " " + r.params.get("event"));
            }
            _empty(x, 204);
        } else if (_match(r, "GET", "/ads/audio/([\\w-]+)\\.wav")) {
            _audio(x, 3, 880);
        // Crash reports (HockeySDK)
        } else if (_match(r, "POST", "/api/2/apps/(\\w+)/crashes/")) {
            Map<String, String> crash = new HashMap<>();
            for (String field : new String[] {"raw", "userID", "description"}) {
                crash.put(field, r.params.get(field));
            }
            synchronized (this) {
                _crashes.add(crash);
            }
            _json(x, r, 201, new JSONObject().put("status", "received"));
        // Images and web pages
        } else if (_match(r, "GET", "/images/([\\w-]+)\\.png")) {
            _send(x, 200, "image/png", PNG);
        } else if (r.path.startsWith("/web/")) {
            _web(x, r);
        } else {
            throw new Reply(404, "No route for " + r.method + " " + r.path);
        }
    }

    // Routes

    private JSONObject _oauthToken(Request r) throws Exception {
        if (!"facebook".equals(r.params.get("grant_type"))) {
            throw new Reply(400, "unsupported_grant_type");
        }
        String facebookToken = _required(r, "facebook_access_token");
        String accessToken = _randomToken();
        synchronized (this) {
            int userId;
            if (_facebookTokens.has(facebookToken)) {
                userId = _facebookTokens.getInt(facebookToken);
            } else if (!facebookToken.matches("fb-[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")) {
                throw new Reply(401, "invalid_grant");
            } else {
                // A Facebook account seen for the first time signs up
                userId = _nextUserId++;
                _users.put(userId, new JSONObject().put("user_id", userId).put("fullname", "Listener " + userId)
                        .put("permalink", "listener-" + userId).put("plan", "free").put("verified", false).put("pending_tos", false));
                _facebookTokens.put(facebookToken, userId);
            }
            _users.get(userId).remove("deleted");
            _tokens.put(accessToken, userId);
        }
        return new JSONObject().put("access_token", accessToken).put("token_type", "bearer")
                .put("expires_in", 31536000L).put("scope", "basic").put("refresh_token", _randomToken());
    }

    private void _block(HttpExchange x, Request r) throws Exception {
        int userId = _auth(r);
        if (userId != _show.getInt("author_id")) {
            throw new Reply(403, "Only the show's author blocks users");
        }
        int blockedId = Integer.parseInt(_required(r, "user_id"));
        JSONObject user = _users.get(blockedId);
        if (user == null) {
            throw new Reply(404, "Unknown user");
        }
        synchronized (this) {
            _blocked.add(blockedId);
        }
        publish(0, "user_blocked", new JSONObject().put("user", _userJson(blockedId, r)));
        _empty(x, 204);
    }

    private void _postMessage(HttpExchange x, Request r) throws Exception {
        int userId = _auth(r);
        int episodeId = _episode(r.groups[1]).getInt("episode_id");
        String text = _required(r, "text").trim();
        JSONObject message;
        synchronized (this) {
            if (_blocked.contains(userId)) {
                throw new Reply(403, "banned");
            }
            if (!_users.get(userId).optBoolean("verified")) {
                throw new Reply(403, "unverified");
            }
            if (text.isEmpty()) {
                throw new Reply(422, "Empty message");
            }
            message = new JSONObject().put("message_id", _nextMessageId++).put("episode_id", episodeId).put("text", text)
                    .put("created_at", _now()).put("author_id", userId);
            _messages.add(message);
        }
        JSONObject json = _messageJson(message, r).put("local_id", r.params.get("local_id"));
        publish(episodeId, "new_message", new JSONObject().put("message", json));
        _json(x, r, 201, new JSONObject().put("message", json));
    }

    private void _collection(HttpExchange x, Request r) throws Exception {
        int userId = Integer.parseInt(r.groups[1]);
        if (_auth(r) != userId) {
            throw new Reply(403, "Another user's collection");
        }
        String collection = r.groups[2];
        Map<Integer, String> createdAt = new HashMap<>();
        synchronized (this) {
            if (collection.equals("likes")) {
                createdAt.putAll(_likes.getOrDefault(userId, Collections.<Integer, String>emptyMap()));
            } else if (collection.equals("history")) {
                for (Map.Entry<Integer, JSONObject> e : _played.getOrDefault(userId, Collections.<Integer, JSONObject>emptyMap()).entrySet()) {
                    createdAt.put(e.getKey(), e.getValue().getString("played_at"));
                }
            } else if (!collection.equals("bookmarks")) {
                throw new Reply(404, "Unknown collection");
            }
        }
        boolean backward = "backward".equals(r.params.get("direction"));
        String last = r.params.get("last_created_at");
        List<Integer> ids = new ArrayList<>(createdAt.keySet());
        ids.sort((a, b) -> backward ? createdAt.get(a).compareTo(createdAt.get(b)) : createdAt.get(b).compareTo(createdAt.get(a)));
        JSONArray items = new JSONArray();
        int limit = Integer.parseInt(r.params.getOrDefault("limit", "25"));
        synchronized (this) {
            for (int id : ids) {
                int cmp = last == null ? (backward ? 1 : -1) : createdAt.get(id).compareTo(last);
                if ((backward ? cmp > 0 : cmp < 0) && items.length() < limit) {
                    items.put(_episodeJson(_episodes.get(id), r, false));
                }
            }
        }
        _json(x, r, 200, new JSONObject().put("items", items).put("next_url", JSONObject.NULL));
    }

    /**
     * A page of items after the item last_id (in the given order; backward: before it, nearest
     * first), with the URL of the following page.
     */
    private void _pageById(HttpExchange x, Request r, List<JSONObject> ordered, String idKey, int defaultLimit, boolean episodes) throws Exception {
        int limit = Integer.parseInt(r.params.getOrDefault("limit", String.valueOf(defaultLimit)));
        boolean backward = "backward".equals(r.params.get("direction"));
        List<JSONObject> rest = new ArrayList<>(ordered);
        String lastId = r.params.get("last_id");
        if (lastId != null) {
            int index = -1;
            for (int i = 0; i < ordered.size(); i++) {
                if (String.valueOf(ordered.get(i).getInt(idKey)).equals(lastId)) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new Reply(404, "Unknown last_id " + lastId);
            }
            rest = backward ? new ArrayList<>(ordered.subList(0, index)) : new ArrayList<>(ordered.subList(index + 1, ordered.size()));
            if (backward) {
                Collections.reverse(rest);
            }
        }
        List<JSONObject> page = rest.subList(0, Math.min(limit, rest.size()));
        JSONArray items = new JSONArray();
        synchronized (this) {
            for (JSONObject item : page) {
                items.put(episodes ? _episodeJson(item, r, false) : idKey.equals("message_id") ? _messageJson(item, r) : item);
            }
        }
        Object next = JSONObject.NULL;
        if (rest.size() > page.size()) {
            Map<String, String> params = new LinkedHashMap<>(r.params);
            params.put("last_id", String.valueOf(page.get(page.size() - 1).getInt(idKey)));
            StringBuilder url = new StringBuilder(r.base + r.path);
            char separator = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(separator).append(_enc(e.getKey())).append('=').append(_enc(e.getValue()));
                separator = '&';
            }
            next = url.toString();
        }
        _json(x, r, 200, new JSONObject().put("items", items).put("next_url", next));
    }

    private void _realtime(HttpExchange x, Request r) throws Exception {
        String episodeId = r.groups[1];
        Subscriber subscriber = new Subscriber(_episode(episodeId).getInt("episode_id"), r.base);
        x.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        x.getResponseHeaders().set("Cache-Control", "no-cache");
        x.sendResponseHeaders(200, 0);
        OutputStream out = x.getResponseBody();
        _subscribers.add(subscriber);
        try {
            String chunk = ": connected to episode " + episodeId + "\n\n";
            while (chunk != Subscriber.CLOSE) {
                out.write(chunk.replace("{base}", subscriber.base).getBytes(StandardCharsets.UTF_8));
                out.flush();
                chunk = subscriber.queue.poll(15, TimeUnit.SECONDS);
                if (chunk == null) {
                    chunk = ": ping\n\n";
                }
            }
        } catch (IOException | InterruptedException e) {
            // The client went away or the server stops
        } finally {
            _subscribers.remove(subscriber);
        }
    }

    private static final class Subscriber {
        static final String CLOSE = "";
        final int episodeId;
        final String base;
        final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

        Subscriber(int episodeId, String base) {
            this.episodeId = episodeId;
            this.base = base;
        }
    }

    private void _web(HttpExchange x, Request r) throws Exception {
        if (_match(r, "GET", "/web/auth")) {
            Integer userId;
            synchronized (this) {
                userId = _webCodes.remove(r.params.getOrDefault("code", ""));
            }
            if (userId == null) {
                throw new Reply(403, "Invalid or used code");
            }
            String session = _randomToken();
            synchronized (this) {
                _webSessions.put(session, userId);
            }
            String url = _required(r, "url");
            x.getResponseHeaders().set("Location", url + (url.contains("?") ? "&" : "?") + "session=" + session);
            _empty(x, 302);
            return;
        }
        Integer userId = _webUser(r);
        String session = r.params.get("session");
        if (_match(r, "GET", "/web/tos")) {
            _html(x, 200, "Terms of service", _terms
                    + "<form method=\"post\" action=\"/web/tos/accept\">" + _hidden("session", session) + _hidden("redirect_url", r.params.get("redirect_url"))
                    + "<button type=\"submit\">Accept</button></form>"
                    + "<p><a href=\"" + _attr(r.params.get("delete_account_url")) + "\">I don't accept: delete my account</a></p>");
        } else if (_match(r, "POST", "/web/tos/accept")) {
            synchronized (this) {
                _users.get(_requireWebUser(userId)).put("pending_tos", false);
            }
            x.getResponseHeaders().set("Location", r.params.getOrDefault("redirect_url", "/web/tos/done"));
            _empty(x, 302);
        } else if (_match(r, "GET", "/web/tos/done")) {
            _html(x, 200, "Thank you", "<p>You accepted the new terms of service.</p>");
        } else if (_match(r, "GET", "/web/account/(verification|delete)")) {
            boolean verify = r.groups[1].equals("verification");
            _html(x, 200, verify ? "Verify your account" : "Delete your account",
                    "<form method=\"post\">" + _hidden("session", session) + "<button type=\"submit\">"
                            + (verify ? "Verify my account" : "Delete my account") + "</button></form>");
        } else if (_match(r, "POST", "/web/account/(verification|delete)")) {
            int id = _requireWebUser(userId);
            synchronized (this) {
                if (r.groups[1].equals("verification")) {
                    _users.get(id).put("verified", true);
                } else {
                    _users.get(id).put("deleted", true);
                    _tokens.values().removeIf(v -> v == id);
                }
            }
            _html(x, 200, "Done", r.groups[1].equals("verification") ? "<p>Your account is verified.</p>" : "<p>Your account was deleted.</p>");
        } else if (r.method.equals("GET")) {
            _html(x, 200, r.path.substring(r.path.lastIndexOf('/') + 1), "<p>" + _attr(r.path) + "</p>");
        } else {
            throw new Reply(404, "No page " + r.path);
        }
    }

    private synchronized Integer _webUser(Request r) {
        String session = r.params.get("session");
        return session != null ? _webSessions.get(session) : null;
    }

    private int _requireWebUser(Integer userId) throws Reply {
        if (userId == null) {
            throw new Reply(401, "Open this page from the app");
        }
        return userId;
    }

    // JSON of the models

    private JSONObject _userJson(int userId, Request r) throws JSONException {
        JSONObject user = _users.get(userId);
        JSONObject json = new JSONObject().put("user_id", userId).put("fullname", user.optString("fullname"))
                .put("image_original_url", user.opt("image_original_url")).put("plan", user.opt("plan"))
                .put("verified", user.optBoolean("verified"));
        if (user.optBoolean("pending_tos")) {
            String web = (r != null ? r.base : baseUrl()) + "/web";
            json.put("accept_latest_tos_url", web + "/tos?redirect_url=" + _enc(web + "/tos/done") + "&delete_account_url=" + _enc(web + "/account/delete"));
        } else {
            json.put("accept_latest_tos_url", JSONObject.NULL);
        }
        return json;
    }

    private JSONObject _showJson() throws JSONException {
        JSONObject show = new JSONObject(_show.toString());
        show.put("author", _userJson(show.getInt("author_id"), null));
        return show;
    }

    private JSONObject _episodeJson(JSONObject episode, Request r, boolean withShow) throws JSONException {
        JSONObject json = new JSONObject(episode.toString());
        int episodeId = episode.getInt("episode_id");
        int likes = 0;
        for (Map<Integer, String> userLikes : _likes.values()) {
            likes += userLikes.containsKey(episodeId) ? 1 : 0;
        }
        json.remove("permalink");
        json.put("likes_count", episode.optInt("likes_count") + likes);
        json.put("messages_count", messages(episodeId).size());
        json.put("author", _userJson(episode.getInt("author_id"), r));
        if (withShow) {
            json.put("show", _showJson());
        }
        if (r.userId != null) {
            json.put("liked_at", _likes.getOrDefault(r.userId, Collections.<Integer, String>emptyMap()).get(episodeId));
            JSONObject play = _played.getOrDefault(r.userId, Collections.<Integer, JSONObject>emptyMap()).get(episodeId);
            if (play != null) {
                json.put("played_at", play.getString("played_at")).put("played_last_position", play.getLong("position"));
            }
        }
        return json;
    }

    private JSONObject _messageJson(JSONObject message, Request r) throws JSONException {
        JSONObject author = _users.get(message.getInt("author_id"));
        return new JSONObject(message.toString())
                .put("author_fullname", author.optString("fullname"))
                .put("author_image_original_url", author.opt("image_original_url"));
    }

    // Helpers

    private synchronized int _auth(Request r) throws Reply {
        if (r.userId == null) {
            throw new Reply(401, "Authentication required");
        }
        return r.userId;
    }

    private JSONObject _episode(String id) throws Reply {
        JSONObject episode = id.matches("\\d+") ? _episodes.get(Integer.parseInt(id)) : null;
        if (episode == null) {
            throw new Reply(404, "Unknown episode " + id);
        }
        return episode;
    }

    private JSONObject _message(Request r) throws Exception {
        for (JSONObject message : messages(Integer.parseInt(r.groups[1]))) {
            if (message.getInt("message_id") == Integer.parseInt(r.groups[2])) {
                return message;
            }
        }
        throw new Reply(404, "Unknown message");
    }

    private static String _required(Request r, String name) throws Reply {
        String value = r.params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Reply(422, "Missing parameter " + name);
        }
        return value;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private String _randomToken() {
        byte[] bytes = new byte[16];
        _random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static String _now() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date());
    }

    private static void _parseParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
            params.put(key, eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "");
        }
    }

    private static String _enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String _attr(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String _hidden(String name, String value) {
        return value == null ? "" : "<input type=\"hidden\" name=\"" + name + "\" value=\"" + _attr(value) + "\">";
    }

    private static JSONObject _error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", message);
        } catch (JSONException e) {
            // A string value always fits
        }
        return json;
    }

    private void _json(HttpExchange x, Request r, int status, JSONObject json) throws IOException {
        String base = r != null && r.base != null ? r.base : baseUrl();
        _send(x, status, "application/json; charset=utf-8", json.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private void _html(HttpExchange x, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + _attr(title) + "</title></head><body><h1>" + _attr(title) + "</h1>" + body + "</body></html>";
        _send(x, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void _empty(HttpExchange x, int status) throws IOException {
        x.sendResponseHeaders(status, -1);
    }

    private static void _send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
    }

    /**
     * A WAV file (PCM 16 bit, mono, 8 kHz) holding a tone.
     */
    private static void _audio(HttpExchange x, int seconds, int frequency) throws IOException {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(44 + samples * 2);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples * 2));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples * 2));
        for (int i = 0; i < samples; i++) {
            out.writeShort(Short.reverseBytes((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000)));
        }
        _send(x, 200, "audio/wav", bytes.toByteArray());
    }
}
