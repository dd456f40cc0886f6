package com.telmezo.custom.system.modules;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telmezo.custom.Application;
import com.telmezo.custom.system.SystemNotificationHelper;
import com.telmezo.custom.system.SystemNotificationImageLoader;
import com.telmezo.custom.system.SystemNotificationModule;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.imageloader.ImageLoader;

/**
 * The base system notification module provides a base common behaviour for system
 * notifications. 
 * 
 */
public abstract class BaseSystemNotificationModule implements SystemNotificationModule {
    // The service initialized by the constructor
    private final SystemNotificationsService _service;
    
    // The notification channel initialized by the constructor
    private final String _notificationChannel;
    
    // The notification id initialized by the constructor
    private final int _notificationId;
    
    // The notification manager
    private final NotificationManagerCompat _notificationManager;
    
    // The background image loader
    private final SystemNotificationImageLoader _backgroundImageLoader;
    
    // The dismiss intent created by the constructor
    private final PendingIntent _dismissIntent;
    
    // True if the notification is visible, otherwise false
    private boolean _visible;
    
    // The last notification builder used to show/put in foreground the notification
    private NotificationCompat.Builder _lastBuilder;
    
    // 
    // Constructor
    //
    
    /**
     * The constructor
     * 
     * @param service
     * @param notificationChannel
     * @param notificationId
     * @param imageLoader
     * @param defaultImage
     */
    public BaseSystemNotificationModule(SystemNotificationsService service, String notificationChannel, int notificationId, ImageLoader imageLoader, int defaultImage) {
        // Set the properties
        _service = service;
        _notificationChannel = notificationChannel;
        _notificationId = notificationId;
        // Compat manager, so notify and cancel behave the same across API levels.
        _notificationManager = NotificationManagerCompat.from(_service);
        // A defaultImage of 0 means no resource, and the loader then falls back to a null icon.
        _backgroundImageLoader = new SystemNotificationImageLoader(
            _service,
            imageLoader,
            _notificationManager,
            _notificationId,
            defaultImage != 0 ? BitmapFactory.decodeResource(_service.getResources(), defaultImage) : null
        );
        _visible = false;
        
        // Create the dismiss intent
        _dismissIntent = SystemNotificationHelper.createDismissIntent(_service, _notificationId);
        
        // Initialize other properties
        _lastBuilder = null;
    }
    
    //
    // Service lifecycle
    //
    
    @Override
    public void onCreate() {
        // Inject dependencies
        Application.injector().inject(this);
        
        // Configure notification channels.
        // IMPORTANT: this must be executed BEFORE creating any notification
        configureChannel();
    }
    
    /**
     * Only a dismissal carrying this module's id hides it. hide() runs before onDismiss(), so
     * subclasses see the notification already gone and isVisible() false.
     */
    @Override
    public void onIntent(Intent intent, int flags, int startId) {
        // Dismiss the notification
        if(SystemNotificationHelper.hasBeenDismissed(intent, _notificationId)) {
            hide();
            onDismiss();
        }
    }
     
    @Override
    public void onDestroy() {
        // Cancels the notification and any pending image load, so no callback posts after
        // destruction.
        hide();
    }
    
    //
    // Other public methods
    //
    
    /**
     * Get the service
     * 
     * @return
     */
    public SystemNotificationsService getService() {
        return _service;
    }
    
    /**
     * Get the service class
     * @return
     */
    public Class getServiceClass() {
        return _service.getClass();
    }
    
    /**
     * Get the service resources
     * @return
     */
    public Resources getResources() {
        return _service.getResources();
    }
    
    /**
     * Get the notification channel ID
     * 
     * @return
     */
    protected String getNotificationChannelId() {
        return _notificationChannel;
    }
    
    /**
     * Configure the notification channel depending on the Android SDK 
     * level.
     * IMPORTANT: this method must be executed before creating any notification.
     */
    public void configureChannel() {
        // Do nothing on Android 7.1 (API level 25) or lower
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26; older versions ignore channel ids.
            return;
        }
        
        // Get the notification channel (null if no channel has to be created)
        NotificationChannel channel = getNotificationChannel();
        
        // Do nothing there's no channel
        if(channel == null) {
            return;
        }
        
        // Creare the notification channel
        NotificationManager notificationManager = (NotificationManager) _service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists only updates its name and description, so this
        // call is repeatable on every onCreate.
        notificationManager.createNotificationChannel(channel);
    }
    
    /**
     * Show the notification. This method is intended to use the same
     * notification id used when the notification has been shown with 
     * the enterForeground() method.
     * 
     * @param builder
     * @param backgroundImageUrl
     */
    public void show(NotificationCompat.Builder builder, String backgroundImageUrl) {
        // Configure the notification
        builder.setLargeIcon(_backgroundImageLoader.getLastImage());
        // The delete intent routes a swipe-away back to the service as a dismissal with this id.
        builder.setDeleteIntent(_dismissIntent);
        // The icon is the last loaded image at post time. The load starts afterwards and reposts
        // this same builder when the new image arrives.
        builder.setChannelId(getNotificationChannelId());
        
        // Show the notification
        _notificationManager.notify(_notificationId, builder.build());
        
        // Reset the notification large icon (image icon)
        _backgroundImageLoader.load(backgroundImageUrl, builder);
        
        // Set the state
        _visible = true;
        
        // Keep track of the latest builder
        _lastBuilder = builder;
    }
    
    /**
     * Hide the notification
     */
    public void hide() {
        // Hide the notification
        _notificationManager.cancel(_notificationId);
        
        // Reset the image loader
        _backgroundImageLoader.cancel();
        
        // Set the state
        _visible = false;
        
        // Reset the builder
        _lastBuilder = null;
    }
    
    /**
     * Enter foreground and show the notification
     * 
     * @param builder
     * @param backgroundImageUrl
     */
    public void enterForeground(NotificationCompat.Builder builder, String backgroundImageUrl) {
        // Configure the notification
        builder.setLargeIcon(_backgroundImageLoader.getLastImage());
        // Same setup as show(). startForeground posts under the same id, so show() and notify
        // later replace this notification.
        builder.setDeleteIntent(_dismissIntent);
        builder.setChannelId(getNotificationChannelId());
        
        // Show the notification
        _service.startForeground(_notificationId, builder.build());
        
        // Reset the notification large icon (image icon)
        _backgroundImageLoader.load(backgroundImageUrl, builder);
        
        // Set the state
        _visible = true;
        
        // Keep track of the latest builder
        _lastBuilder = builder;
    }
    
    /**
     * With hideNotification true, the notification is removed and its load cancelled, but
     * _lastBuilder is kept. On API 21 and above, stopForeground(false) leaves the notification
     * shown. Below 21 it is removed and then reposted from _lastBuilder.
     */
    public void exitForeground(boolean hideNotification) {
        // Hide the notification
        if(hideNotification) {
            _backgroundImageLoader.cancel();
            // Passing true also removes the notification posted by startForeground.
            _service.stopForeground(true);
            
            _visible = false;
            
            
        // Lolllipop or above
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The notification stays on screen, so _visible keeps its previous value.
            _service.stopForeground(false);
        
        // Pre-lollipop
        } else {
            _service.stopForeground(true);
            
            // With no builder (for example after hide()) there is nothing to repost.
            if(_lastBuilder == null) {
                _visible = false;
            } else {
                _notificationManager.notify(_notificationId, _lastBuilder.build());
                
                _visible = true;
            }
        }
    }
    
    /**
     * Returns true if the notification is visible, otherwise false
     * is returned
     * 
     * @return
     */
    public boolean isVisible() {
        // Tracks only this module's own calls; a swipe-away reaches it through onIntent.
        return _visible;
    }
    
    //
    // Protected methods
    //
    
    /**
     * Get the notification channel. Return null is no channel has to be
     * created.
     * 
     * @return
     */
    @TargetApi(Build.VERSION_CODES.O)
    protected abstract NotificationChannel getNotificationChannel();
    
    //
    // Events
    //
    
    /**
     * Called when the notification is dismissed on purpose (swipe to dismiss, clear, ...).
     */
    public void onDismiss() {}
}
