/*
 * Keeps one shared server-sent events connection per episode. observeEpisode builds it from
 * _connect, which runs _stream on the io scheduler; _read parses the lines into events, and
 * _dispatch hands each one both to that channel's subscribers and to the _events subject behind
 * observeAll. Channels sit in _channels, guarded by the instance lock, and share() makes all
 * subscribers of one episode use a single HTTP call. Every failure, including being offline or the
 * server closing the stream, is retried after RECONNECT_DELAY, so a channel ends only when its
 * last subscriber disposes. observeAll opens nothing and sees only the events of channels kept
 * open elsewhere.
 */
package com.telmezo.chat.realtime;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The realtime channel of an episode's chat: a server-sent events stream
 * (GET {api}/v2/realtime/episodes/{episode_id}, text/event-stream, `event: name` + `data: json`).
 * A channel is open while someone observes it, and reconnects after a failure.
 */
public class RealtimeClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(RealtimeClient.class);

    /**
     * Values of the event: field that the managers select with named.
     */
    public static final String EVENT_NEW_MESSAGE = "new_message";
    public static final String EVENT_DELETED_MESSAGE = "deleted_message";
    public static final String EVENT_USER_BLOCKED = "user_blocked";
    public static final String EVENT_USER_UNBLOCKED = "user_unblocked";

    /**
     * Wait before each reconnect, in milliseconds, since it is used with TimeUnit.MILLISECONDS: 3
     * s.
     */
    private static final long RECONNECT_DELAY = 3000;

    /**
     * One event received on a channel.
     */
    public static class Event {
        private final String _name;
        private final JSONObject _data;

        public Event(String name, JSONObject data) {
            _name = name;
            _data = data;
        }

        public String getName() {
            return _name;
        }

        public JSONObject getData() {
            return _data;
        }
    }

    private final CustomAppConfig _config;
    private final NetworkService _network;
    private final OkHttpClient _http;

    /**
     * One shared observable per episode id while it has subscribers; read and written only under
     * this instance's lock.
     */
    private final Map<Integer, Observable<Event>> _channels = new HashMap<>();
    /**
     * Serialized because several channels call onNext from different io threads; a PublishSubject
     * with no observers simply delivers nothing.
     */
    private final Subject<Event> _events = PublishSubject.<Event>create().toSerialized();

    public RealtimeClient(CustomAppConfig config, NetworkService network) {
        _config = config;
        _network = network;
        // A stream stays open: no read timeout
        _http = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();
    }

    /**
     * Events of one episode's channel. The channel opens on the first subscription and closes
     * when the last one is disposed.
     */
    public synchronized Observable<Event> observeEpisode(final int episodeId) {
        // Returning the cached observable makes a second subscriber join the running connection
        // rather than open another.
        Observable<Event> channel = _channels.get(episodeId);

        if (channel == null) {
            channel = _connect(episodeId)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errors) {
                        // Every error maps to a one-shot timer whose emission resubscribes to
                        // _connect, with no attempt limit. A failure at t=0 reconnects at about
                        // t=3 s, a second at about t=6 s, and so on.
                        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable e) {
                                LOGGER.warn("Realtime channel of episode " + episodeId + " failed (" + e.getMessage() + "), reconnecting");
                                return Observable.timer(RECONNECT_DELAY, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .doFinally(new Action() {
                    // Runs when share() drops its upstream after the last subscriber disposes, so
                    // the next observeEpisode builds a fresh channel. The lock matches the
                    // synchronized methods.
                    @Override
                    public void run() {
                        synchronized (RealtimeClient.this) {
                            _channels.remove(episodeId);
                        }
                    }
                })
                .share();

            _channels.put(episodeId, channel);
        }

        return channel;
    }

    /**
     * Events of all the open channels.
     */
    public Observable<Event> observeAll() {
        return _events;
    }

    /**
     * The events of that name among the events.
     */
    public static Observable<Event> named(Observable<Event> events, final String name) {
        // The match is on the event: name; events that had no event: line arrive here named
        // "message".
        return events.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event event) {
                return name.equals(event.getName());
            }
        });
    }

    private Observable<Event> _connect(final int episodeId) {
        // Each subscription, and each retry, runs _stream anew on an io thread that stays blocked
        // for the whole life of the connection.
        return Observable.create(new ObservableOnSubscribe<Event>() {
            @Override
            public void subscribe(ObservableEmitter<Event> emitter) {
                try {
                    _stream(episodeId, emitter);
                } catch (Exception e) {
                    // A closed channel ends with an exception too: report only live ones
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(RxSchedulers.io());
    }

    private void _stream(final int episodeId, ObservableEmitter<Event> emitter) throws IOException {
        // The offline check happens before dialing. Its error goes through retryWhen, so the
        // channel keeps retrying every 3 s until the network returns.
        if (_network.getState() == NetworkService.State.NONE) {
            throw new IOException("offline");
        }

        Request.Builder request = new Request.Builder()
            .url(_config.getApiBaseUrl() + "/v2/realtime/episodes/" + episodeId)
            .header("Accept", "text/event-stream")
            .header("User-Agent", _config.getUserAgent());
        // The application id header is sent only when one is configured.
        if (_config.getApiAppId() != null) {
            request.header("X-Application-Id", _config.getApiAppId());
        }

        final Call call = _http.newCall(request.build());
        // The cancellable is registered before execute, so disposing the channel cancels the
        // blocking call or read in progress.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });

        LOGGER.info("Opening realtime channel of episode " + episodeId);

        // try-with-resources closes the response and its stream however the read ends.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }

            _read(episodeId, response.body().source(), emitter);
        }

        // A stream that ended without disposal means the server hung up. Throwing turns this into
        // a retry instead of completing the channel.
        if (!emitter.isDisposed()) {
            throw new IOException("stream closed by the server");
        }
    }

    /**
     * Reads events until the stream ends: `event:` and `data:` lines, an empty line ends an event.
     */
    private void _read(int episodeId, BufferedSource source, ObservableEmitter<Event> emitter) throws IOException {
        // name and data build up across the lines of one event and are reset at each blank line.
        String name = null;
        StringBuilder data = new StringBuilder();
        String line;

        // isDisposed is checked between lines to stop reading once unsubscribed; readUtf8Line
        // returns null at the end of the stream.
        while (!emitter.isDisposed() && (line = source.readUtf8Line()) != null) {
            if (line.isEmpty()) {
                if (data.length() > 0) {
                    // The lines 'event: new_message', 'data: {"message":{...}}' and '' yield
                    // Event(new_message, that object). A block with no data line is dropped.
                    _dispatch(episodeId, name != null ? name : "message", data.toString(), emitter);
                }
                name = null;
                data.setLength(0);
            } else if (line.startsWith(":")) {
                // comment / keep-alive
            } else if (line.startsWith("event:")) {
                // "event:" is 6 characters and "data:" is 5; trim drops the optional space after
                // the colon. Other fields, such as id:, fall through and are ignored.
                name = line.substring(6).trim();
            } else if (line.startsWith("data:")) {
                // Several data lines of one event are joined with a newline before JSON parsing.
                if (data.length() > 0) {
                    data.append('\n');
                }
                data.append(line.substring(5).trim());
            }
        }
    }

    private void _dispatch(int episodeId, String name, String data, ObservableEmitter<Event> emitter) {
        Event event;

        // Data that is not a JSON object is logged and skipped, and the stream keeps reading.
        try {
            event = new Event(name, new JSONObject(data));
        } catch (Exception e) {
            LOGGER.warn("Invalid realtime event " + name + ": " + data);
            return;
        }

        LOGGER.debug("Realtime event " + name + " on episode " + episodeId);

        // The channel's subscribers get the event first, then the observers of observeAll.
        emitter.onNext(event);
        _events.onNext(event);
    }
}
