package com.telmezo.custom.system;

import android.content.Intent;

/**
 * A part of SystemNotificationsService that owns one system notification. The service forwards
 * its lifecycle and every start intent to each module.
 */
public interface SystemNotificationModule {

    /**
     * Called once when the service is created.
     */
    void onCreate();

    /**
     * Called for every intent the service is started with; a module ignores actions it does not
     * know.
     */
    void onIntent(Intent intent, int flags, int startId);

    /**
     * Called once when the service is destroyed.
     */
    void onDestroy();
}
