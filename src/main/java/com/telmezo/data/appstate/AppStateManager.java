/*
 * Counts the started activities through lifecycle callbacks registered on the Application in the
 * constructor. When the count goes from 0 to 1 it publishes an active event on the app-state
 * queue, and when it goes from 1 to 0 it publishes an inactive one. Moving between activities,
 * where the next one starts before the previous one stops, therefore publishes nothing. The other
 * callbacks do nothing.
 */
package com.telmezo.data.appstate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Follows the activities' lifecycle: the app is active (foreground) while one of its activities is
 * started. Publishes AppStateChangeEvent on every change.
 */
public class AppStateManager implements Application.ActivityLifecycleCallbacks {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppStateManager.class);

    private final EventBus _bus;

    /**
     * Starts minus stops seen since registration; the guard in onActivityStopped keeps it from
     * going negative.
     */
    private int _startedActivities;

    public AppStateManager(Context context, EventBus bus) {
        _bus = bus;

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        _startedActivities++;

        // Only the first start of a run publishes; later starts only raise the count.
        if (_startedActivities == 1) {
            LOGGER.info("App became active");
            _bus.publish(EventQueues.APP_STATE_CHANGE, AppStateChangeEvent.active());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop without a counted start, such as that of an activity started before registration,
        // is ignored.
        if (_startedActivities == 0) {
            return;
        }

        _startedActivities--;

        if (_startedActivities == 0) {
            LOGGER.info("App went to background");
            _bus.publish(EventQueues.APP_STATE_CHANGE, AppStateChangeEvent.inactive());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
