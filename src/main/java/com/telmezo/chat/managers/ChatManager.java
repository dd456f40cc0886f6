package com.telmezo.chat.managers;

import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.UserJsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chat events about users, from the realtime channels that are open.
 */
public class ChatManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChatManager.class);

    private final EventBus _bus;
    private final RealtimeClient _realtime;

    public ChatManager(EventBus bus, RealtimeClient realtime) {
        _bus = bus;
        _realtime = realtime;
    }

    public Observable<User> observeRealtimeBlockedUser() {
        return _observeUsers(RealtimeClient.EVENT_USER_BLOCKED);
    }

    public Observable<User> observeRealtimeUnblockedUser() {
        return _observeUsers(RealtimeClient.EVENT_USER_UNBLOCKED);
    }

    private Observable<User> _observeUsers(final String eventName) {
        return _realtime.observeAll().concatMap(new Function<RealtimeClient.Event, ObservableSource<User>>() {
            @Override
            public ObservableSource<User> apply(RealtimeClient.Event event) {
                if (!eventName.equals(event.getName())) {
                    return Observable.empty();
                }

                JSONObject user = event.getData().optJSONObject("user");

                try {
                    return user != null ? Observable.just(UserJsonParser.PARSER.parse(user)) : Observable.<User>empty();
                } catch (Exception e) {
                    LOGGER.warn("Invalid user in realtime event " + eventName + ": " + e.getMessage());
                    return Observable.empty();
                }
            }
        });
    }
}
