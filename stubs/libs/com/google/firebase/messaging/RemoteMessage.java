// Stand-in for Firebase Cloud Messaging (firebase-messaging): one push message and its data.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> _data;

    public RemoteMessage(Map<String, String> data) {
        _data = data;
    }

    public Map<String, String> getData() {
        return _data;
    }
}
