/*
 * Receives push messages and passes each one to FcmManager; the app injector fills the service's
 * fields in onCreate.
 */
package com.telmezo.custom.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telmezo.custom.Application;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;

import javax.inject.Inject;

/**
 * Receives the push messages and hands them to FcmManager.
 */
public class AppFcmReceiverService extends FirebaseMessagingService {

    @Inject
    FcmManager _fcmManager;

    @Inject
    UserManager _userManager;

    @Inject
    EventBus _bus;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate and has to happen before onMessageReceived, because
        // _fcmManager is null until it is injected.
        Application.injector().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        _fcmManager.onMessageReceived(message);
    }
}
