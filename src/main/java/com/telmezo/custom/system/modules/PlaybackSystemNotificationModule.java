/*
 * Turns playback session state events from the bus into a media-style notification with previous,
 * play or pause and next actions, and moves the owning service in and out of the foreground to
 * match. onCreate builds five PendingIntents aimed at the same service, shows or hides the
 * notification from the current isPlaying value, then subscribes to state changes on the main
 * thread. Tapped actions come back through the service to onIntent, which forwards them to the
 * playback manager. Every notification is rebuilt from scratch by _createNotificationBuilder and
 * posted through the base methods enterForeground, exitForeground and show.
 */
package com.telmezo.custom.system.modules;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.telmezo.custom.Application;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * The playback system notification module is in charge to manage the
 * foreground and the notification related to the playback state.
 * 
 */
public class PlaybackSystemNotificationModule extends BaseSystemNotificationModule {
    // The intent actions
    private static final String ACTION_PLAY      = "com.telmezo.custom.prod.app_c_43060.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY";
    /**
     * Each action needs its own string because all five PendingIntents use request code 0 and the
     * same component; the action is what keeps the system from treating them as one.
     */
    private static final String ACTION_PAUSE     = "com.telmezo.custom.prod.app_c_43060.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE";
    private static final String ACTION_PREV      = "com.telmezo.custom.prod.app_c_43060.PlaybackNotificationModule.PLAYBACK_ACTION_PREV";
    private static final String ACTION_NEXT      = "com.telmezo.custom.prod.app_c_43060.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT";
    private static final String ACTION_OPEN      = "com.telmezo.custom.prod.app_c_43060.PlaybackNotificationModule.PLAYBACK_ACTION_OPEN";
    
    
    // The event bus
    @Inject EventBus _bus;
    
    // The playback manager
    @Inject PlaybackManager _playbackManager;
    
    // The playback media session manager
    @Inject PlaybackMediaSessionManager _playbackMediaSessionManager;
    
    // The image loader
    @Inject ImageLoader _imageLoader;
    
    // The data manager
    @Inject DataManager _dataManager;
    
    // The events subscription
    private Disposable _subscription;
    
    // The intents used for the notifications 
    private PendingIntent _pauseIntent;
    private PendingIntent _playIntent;
    private PendingIntent _previousIntent;
    private PendingIntent _nextIntent;
    private PendingIntent _openIntent;
    
    /**
     * The constructor
     * 
     * @param service
     */
    public PlaybackSystemNotificationModule(SystemNotificationsService service, String notificationChannel, int notificationId, ImageLoader imageLoader) {
        // The base class decodes this drawable once and uses it as the large icon until a content
        // image loads, and again whenever a load fails or the cached bitmap has been recycled.
        super(service, notificationChannel, notificationId, imageLoader, R.drawable.player_mini_placeholder_48dp);
    }
    
    @Override
    public void onCreate() {
        // Must run first: the base onCreate creates the notification channel, which has to exist
        // before enterForeground below posts anything on API 26 and later.
        super.onCreate();
        
        // Inject dependencies
        Application.injector().inject(this);
        
        //
        // Create the intents
        //
        _pauseIntent = PendingIntent.getService(
            getService(), 
            0, 
            new Intent(ACTION_PAUSE, null, getService(), getServiceClass()), 
            PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        // With identical request codes, FLAG_UPDATE_CURRENT would overwrite a single shared
        // PendingIntent if the action strings were equal; the distinct actions make these five
        // separate entries.
        _playIntent = PendingIntent.getService(
            getService(), 
            0, 
            new Intent(ACTION_PLAY, null, getService(), getServiceClass()), 
            PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        _previousIntent = PendingIntent.getService(
            getService(), 
            0, 
            new Intent(ACTION_PREV, null, getService(), getServiceClass()), 
            PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        _nextIntent = PendingIntent.getService(
            getService(), 
            0, 
            new Intent(ACTION_NEXT, null, getService(), getServiceClass()), 
            PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        _openIntent = PendingIntent.getService(
                getService(), 
                0, 
                new Intent(ACTION_OPEN, null, getService(), getServiceClass()), 
                PendingIntent.FLAG_UPDATE_CURRENT
            );
        
        //
        // Put the service in foreground state if needed and show the notification. 
        // 
        if(_playbackManager.isPlaying()) {
            // The intents above must already exist, since _createNotificationBuilder attaches
            // them; because isPlaying is true here, the builder carries the pause action and is
            // marked ongoing.
            enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
        } else {
            // Not playing at creation: cancels any image load, drops foreground and removes the
            // notification, leaving isVisible false so later UPDATED events change nothing.
            exitForeground(true);
        }
        
        //
        // Subscribe to events
        //
        _subscription = _bus.queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                new HandlePlaybackSessionChange()
            )
        ;
    }
    
    @Override
    public void onIntent(Intent intent, int flags, int startId) {
        // The base call runs first and hides the notification if this is the delete intent for
        // this notification id; the checks below then see a different action and do nothing.
        super.onIntent(intent, flags, startId);
        
        // A null intent yields a null action, which matches no constant, so nothing is forwarded;
        // unknown actions are ignored the same way.
        String action = intent != null ? intent.getAction() : null;
        
        if (ACTION_NEXT.equals(action)) {
            _playbackManager.moveNext();
        }
        else if (ACTION_PREV.equals(action)) {
            _playbackManager.movePrev();
        }
        else if (ACTION_PLAY.equals(action)) {
            _playbackManager.play();
        }
        else if (ACTION_PAUSE.equals(action)) {
            _playbackManager.pause();
        }
        else if (ACTION_OPEN.equals(action)) {
            // The content intent is routed through the service, so opening the player happens here
            // with the service as context rather than from the notification directly.
            NavigationHelper.openPlayer(getService());
        }
    }
    
    @Override
    public void onDestroy() {
        // Unsubscribe
        if (_subscription != null) {
            // Disposing before the base onDestroy hides the notification ensures no late state
            // event can re-show it afterwards; clearing the field makes a repeated call harmless.
            _subscription.dispose();
            _subscription = null;
        }
        
        super.onDestroy();
    }

    /*
     * Protected methods
     */
    
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected NotificationChannel getNotificationChannel() {
        
        // Create the notification category
        String name = getResources().getString(R.string.notification_category_playback_name);
        String description = getResources().getString(R.string.notification_category_playback_description);
        // Low importance lets the channel show the notification without making a sound.
        int importance = android.app.NotificationManager.IMPORTANCE_LOW;
        
        NotificationChannel channel = new NotificationChannel(getNotificationChannelId(), name, importance);
        channel.setDescription(description);
        
        return channel;
    }
    
    /*
     * Internal methods
     */
    
    /**
     * Create a notification builder
     */
    private NotificationCompat.Builder _createNotificationBuilder() {
        // The channel id comes from the constructor argument; show and enterForeground set it
        // again on the builder, so both agree.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getService(), getNotificationChannelId()); 
        Resources res = getService().getResources();
        
        // Previous action (previous episode)
        if (_playbackManager.canMovePrev()) {
            // Action order matters: the compact-view index set further down assumes the optional
            // previous action, if present, comes before play or pause.
            builder.addAction(
                R.drawable.ic_skip_previous_white_24dp, 
                res.getString(R.string.action_playback_prev_episode),
                _previousIntent
            );
        }
        
        // Play/pause action
        if (_playbackManager.isPlaying()) {
            // Play state is read at build time, so the button flips only when a new builder is
            // made, which every handled state event does.
            builder.addAction(
                R.drawable.ic_pause_white_24dp, 
                res.getString(R.string.action_pause),
                _pauseIntent
            );
        } else {
            builder.addAction(
                R.drawable.ic_play_arrow_white_24dp, 
                res.getString(R.string.action_play),
                _playIntent
            );
        }
        
        // Next action (next episode)
        if (_playbackManager.canMoveNext()) {
            builder.addAction(
                R.drawable.ic_skip_next_white_24dp, 
                res.getString(R.string.action_playback_next_episode),
                _nextIntent
            );
        }
        
        String title   = _playbackManager.getCurrentContentTitle();
        String subject = _playbackManager.getCurrentContentSubtitle();
        // Used when the title is null, for example before content details are available; a null
        // subtitle is passed through as is.
        String defaultTitle = getResources().getString(R.string.common_loading);
        
        // Get the user application
        UserApplication application = _dataManager.getApplication();
        
        // Customize the builder
        builder.setSmallIcon(R.drawable.ic_headset_white_24dp);
        // The user application's primary colour takes precedence; the packaged primary colour is
        // the fallback when the data manager has no application.
        builder.setColor(application != null ? application.getPrimaryColor() : ContextCompat.getColor(getService(), R.color.primary));
        builder.setContentIntent(_openIntent);
        builder.setContentTitle(title != null ? title : defaultTitle);
        builder.setContentText(subject);
        builder.setWhen(0);
        // Ongoing only while playing, so a paused notification can be swiped away, which fires the
        // base delete intent and hides it through onIntent.
        builder.setOngoing(_playbackManager.isPlaying());
        
        //
        // Add the media style if available
        //
        MediaSessionCompat.Token token = _playbackMediaSessionManager.getSessionToken();
        
        // Without a media session token the notification keeps its plain style and default
        // lock-screen visibility.
        if(token != null) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            MediaStyle mediaStyle = new MediaStyle();
            // Points the compact view at the play or pause action: with previous available the
            // actions are [prev, pause, next] and index 1 picks pause; without it they are [pause,
            // next] and index 0 does.
            mediaStyle.setShowActionsInCompactView(_playbackManager.canMovePrev() ? 1 : 0);
            mediaStyle.setMediaSession(token);

            builder.setStyle(mediaStyle);
        }
        
        return builder;
    }
    
    /**
     * Show the notification
     */
    private void _showNotification() {
        // Posts through the notification manager without touching foreground state, so this is
        // used for updates that must not promote the service.
        show(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
    }
    
    /**
     * Update the notification (only if it's being shown)
     */
    private void _updateNotification() {
        // Skips when hidden, so updates after STOPPED or a user dismiss don't resurrect the
        // notification, and skips when nothing is loaded to describe.
        if(!isVisible() || !_playbackManager.isLoaded()) {
            return;
        }
        
        _showNotification();
    }
    
    /*
     * Event listeners
     */
    
    /**
     * Manage playback session changes
     */
    private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {
        @Override 
        protected void _accept(PlaybackSessionStateChangeEvent event) {
            // Runs on the main thread because the subscription observes on it, so these calls
            // never overlap with onIntent or onDestroy.
            switch(event.getState()) {
                // Playing
                case PLAYING: 
                    // Rebuilt on every PLAYING event; the image loader skips a new fetch when the
                    // URL equals the last one.
                    enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
                    break;
                    
                // Paused
                case PAUSED:
                    // On Lollipop and later this keeps the notification while leaving foreground,
                    // so _updateNotification can repost it with the play action and not ongoing;
                    // earlier versions repost the last builder first.
                    exitForeground(false);
                    _updateNotification();
                    break;
                    
                // Stopped
                case STOPPED:
                    // Stopping removes the notification along with foreground and marks it hidden.
                    exitForeground(true);
                    break;
                    
                // Updated
                case UPDATED:
                    // Refreshes title, image and actions only if the notification is currently
                    // shown.
                    _updateNotification();
                    break;
                    
                default:
                    // Other session states leave the notification untouched.
                    break;
            }
        }
    }
}
