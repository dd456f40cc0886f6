package com.telmezo.data.events;

/**
 * Published once the application has started.
 */
public class ApplicationStartedEvent {

    public static ApplicationStartedEvent started(boolean newInstall, long installTimestamp, int previousVersionCode) {
        return new ApplicationStartedEvent();
    }
}
