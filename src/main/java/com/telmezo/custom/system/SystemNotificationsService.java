package com.telmezo.custom.system;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telmezo.custom.Application;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.imageloader.ImageLoader;

import java.util.LinkedList;

import javax.inject.Inject;

/**
 * The system notifications service is the main service in chage of the 
 * system notifications delegating the management to the dedicated modules.
 * 
 */
public class SystemNotificationsService extends Service {
    // The binder
    private final IBinder binder = new ServiceBinder();
    
    // Modules enabled by default
    private LinkedList<SystemNotificationModule> _modules;
    
    // The image loader
    @Inject ImageLoader _imageLoader;

    
    /*
     * Service lifecycle
     */
    
    @Override
    public void onCreate() {
        // Modules are built only after injection because the playback module receives _imageLoader
        // in its constructor.
        super.onCreate();
        
        // Inject dependencies
        Application.injector().inject(this);
        
        //
        // Create the list of modules we need to notify this service events
        //
        _modules = new LinkedList<SystemNotificationModule>();
        
        // Playback related notification
        _modules.add(
            new PlaybackSystemNotificationModule(this, "playback", 1, _imageLoader) // hard-coded notification id
        );
        
        // Initialize modules
        for(SystemNotificationModule module : _modules) {
            // A module's onCreate may already post its notification or start the foreground.
            module.onCreate();
        }
    }
    
    @Override 
    public int onStartCommand(Intent intent, int flags, int startId) { 
        // Dispatch the event to the enabled modules
        for(SystemNotificationModule module : _modules) {
            // Every module sees every start intent and checks the action itself; actions it
            // doesn't know are ignored.
            module.onIntent(intent, flags, startId);
        }
        
        // If the process is killed, the system does not recreate the service until another start
        // request arrives.
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy() {
        // Destroy the enabled modules
        for(SystemNotificationModule module : _modules) {
            // Each module cancels its notification and pending image load here.
            module.onDestroy();
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onTaskRemoved(Intent rootIntent){
        super.onTaskRemoved(rootIntent);
    } 

    /*
     * Service binding
     */
    
    @Override
    public IBinder onBind(Intent intent) {
        // The binder exposes no methods; binding only keeps the service alive while clients stay
        // bound.
        return binder;
    }
    
    /**
     * Binder returned to bound clients
     * 
     *
     */
    public class ServiceBinder extends Binder {
        
    }
}
