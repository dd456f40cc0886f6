package com.telmezo.custom.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telmezo.custom.Application;
import com.telmezo.data.fcm.FcmManager;

import javax.inject.Inject;

/**
 * Receives the device's new push tokens and hands them to FcmManager, which registers them for
 * the logged user. (It was a FirebaseInstanceIdService; the token now arrives through
 * FirebaseMessagingService.onNewToken.)
 */
public class AppFcmTokenService extends FirebaseMessagingService {

    @Inject
    FcmManager _fcmManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Application.injector().inject(this);
    }

    @Override
    public void onNewToken(String token) {
        _fcmManager.onNewToken(token);
    }
}
