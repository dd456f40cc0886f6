package com.telmezo.custom.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Helper class to manage common system notification tasks
 * 
 */
public abstract class SystemNotificationHelper {
    // Actions
    private static final String ACTION_DISMISS     = "com.telmezo.custom.prod.app_c_43060.SystemNotificationsService.ACTION_DISMISS";
    
    // Extras
    private static final String EXTRA_NOTIFICATION_ID = "notification_id";
    
    /**
     * Create a pending intent to dismiss a notification
     * 
     * @param context
     * @param notificationId
     * @return
     */
    public static PendingIntent createDismissIntent(Context context, int notificationId) {
        // The dismiss intent targets SystemNotificationsService itself, so a swipe-away arrives in
        // onStartCommand and is passed to every module's onIntent.
        return createPendingIntent(context, notificationId, new Intent(ACTION_DISMISS, null, context, SystemNotificationsService.class));
    }
    
    /**
     * Create a pending intent with the system notification extra
     * 
     * @param context
     * @param notificationId
     * @param intent 
     */
    public static PendingIntent createPendingIntent(Context context, int notificationId, Intent intent) {
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        
        // The notification id doubles as the request code, so modules with different ids get
        // separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // intent instead of creating a second one.
        return PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Get the system notification id from the intent
     * 
     * @param intent
     * @return
     */
    public static int getSystemNotificationId(Intent intent) {
        // Returns 0 for a null intent or a missing extra, so 0 cannot be told apart from "no id".
        return intent != null ? intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0) : 0;
    }
    
    /**
     * Check if the intent is related to a dismissed notification 
     * 
     * @param intent
     * @param notificationId
     * @return
     */
    public static boolean hasBeenDismissed(Intent intent, int notificationId) {
        // Both the action and the id must match, so one module ignores the dismissal of another
        // module's notification.
        return hasBeenDismissed(intent) && getSystemNotificationId(intent) == notificationId;
    }
    
    /**
     * Check if the intent is related to a dismissed notification 
     * 
     * @param intent
     * @return
     */
    public static boolean hasBeenDismissed(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        
        return ACTION_DISMISS.equals(action);
    }
}
