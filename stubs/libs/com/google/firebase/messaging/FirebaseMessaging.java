// Stand-in for Firebase Cloud Messaging (firebase-messaging): the device's push token, made once per process run.
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging _instance;

    private final String _token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseMessaging getInstance() {
        if (_instance == null) {
            _instance = new FirebaseMessaging();
        }
        return _instance;
    }

    /**
     * The push token of this device (the real SDK answers it asynchronously).
     */
    public String getToken() {
        return _token;
    }
}
