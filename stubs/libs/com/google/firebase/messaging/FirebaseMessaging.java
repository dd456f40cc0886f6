// Stand-in for Firebase Cloud Messaging (firebase-messaging): the device's push token, made once per process run.
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String _token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The push token of this device (the real SDK answers it asynchronously).
     */
    public String getToken() {
        return _token;
    }
}
