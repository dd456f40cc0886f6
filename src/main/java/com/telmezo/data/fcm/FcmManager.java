/*
 * Connects Firebase push messaging to the logged user. The constructor fetches the current push
 * token and registers it through UserManager, and it re-registers the last known token after every
 * successful login published on the auth queue. onNewToken stores and registers a fresh token.
 * onMessageReceived turns a data push carrying a title or a message into a system notification
 * that opens the app's launch activity. The token field is shared between the login listener and
 * onNewToken.
 */
package com.telmezo.data.fcm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Push messages: registers the device's push token for the logged user and shows the pushes
 * received as notifications.
 */
public class FcmManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(FcmManager.class);

    private static final String CHANNEL_ID = "push";
    /**
     * Notification ids run from 2000 to 2099, cycling through 100 slots.
     */
    private static final int NOTIFICATION_ID_BASE = 2000;

    private final Context _context;
    private final UserManager _userManager;

    private String _token;
    /**
     * Count of notifications shown so far, used to pick the next id.
     */
    private int _notifications;

    @SuppressLint("CheckResult")
    public FcmManager(Context context, EventBus bus, UserManager userManager) {
        _context = context;
        _userManager = userManager;

        // Every login registers the token for the new user
        bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .subscribe(new DefaultConsumer<AuthStateChangeEvent>() {
                @Override
                protected void _accept(AuthStateChangeEvent event) {
                    if (event.getState() == AuthStateChangeEvent.State.AUTH_SUCCESS) {
                        // UserManager ignores this call while nobody is logged in, so the token
                        // received at startup before a login is registered here once the login
                        // succeeds.
                        _userManager.registerPushToken(_token);
                    }
                }
            });

        // Runs after both fields are assigned, because onNewToken uses _userManager.
        onNewToken(FirebaseMessaging.getInstance().getToken());
    }

    public void onNewToken(String token) {
        LOGGER.info("Push token " + (token != null ? "received" : "missing"));

        _token = token;
        // Skipped inside UserManager when the token is null or no user is logged in. The stored
        // _token lets the login listener retry later.
        _userManager.registerPushToken(token);
    }

    /**
     * Shows a push with a "title" and a "message" as a notification that opens the app.
     */
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = data.get("title");
        String text = data.get("message");

        LOGGER.info("Push received: " + data.keySet());

        // A push with neither key is only logged and shows nothing.
        if (title == null && text == null) {
            return;
        }

        NotificationManager manager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel before notifying. Creating one with an
            // existing id is allowed, so this runs on every push.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent launch = _context.getPackageManager().getLaunchIntentForPackage(_context.getPackageName());

        // Falls back to a platform chat icon when the app declares no icon (resource 0).
        int icon = _context.getApplicationInfo().icon;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(_context, CHANNEL_ID)
            .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true);

        // Without a launch intent the notification still appears but opens nothing when tapped.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(_context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Example: the 101st push shown has counter 100, which gives 100 % 100 = 0 and id 2000
        // again, so it replaces the first notification if that one is still visible.
        manager.notify(NOTIFICATION_ID_BASE + (_notifications++ % 100), builder.build());
    }
}
