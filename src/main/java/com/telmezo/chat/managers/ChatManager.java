/*
 * Turns user_blocked and user_unblocked realtime events into User objects parsed from each event's
 * "user" object.
 */
package com.telmezo.chat.managers;

import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.UserJsonParser;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Chat events about users, from the realtime channels that are open.
 */
public class ChatManager {

    private final RealtimeClient _realtime;

    public ChatManager(RealtimeClient realtime) {
        _realtime = realtime;
    }

    public Observable<User> observeRealtimeBlockedUser() {
        return _observeUsers(RealtimeClient.EVENT_USER_BLOCKED);
    }

    public Observable<User> observeRealtimeUnblockedUser() {
        return _observeUsers(RealtimeClient.EVENT_USER_UNBLOCKED);
    }

    private Observable<User> _observeUsers(String eventName) {
        // The events come from observeAll, which opens no channel, so users arrive only while some
        // episode channel is observed. A missing "user" object makes map throw and ends the
        // subscriber's stream with an error.
        return RealtimeClient.named(_realtime.observeAll(), eventName).map(new Function<RealtimeClient.Event, User>() {
            @Override
            public User apply(RealtimeClient.Event event) throws Exception {
                return UserJsonParser.PARSER.parse(event.getData().getJSONObject("user"));
            }
        });
    }
}
