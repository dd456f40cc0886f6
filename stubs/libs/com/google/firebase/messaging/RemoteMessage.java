// Stand-in for Firebase Cloud Messaging (firebase-messaging): one push message, its sender and its data.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String _from;
    private final Map<String, String> _data;

    public RemoteMessage(String from, Map<String, String> data) {
        _from = from;
        _data = data != null ? new HashMap<>(data) : new HashMap<String, String>();
    }

    public String getFrom() {
        return _from;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(_data);
    }
}
