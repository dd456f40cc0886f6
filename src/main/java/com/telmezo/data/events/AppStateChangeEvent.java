package com.telmezo.data.events;

/**
 * The app went to the foreground (active) or to the background.
 */
public class AppStateChangeEvent {
    private final boolean _active;

    private AppStateChangeEvent(boolean active) {
        _active = active;
    }

    public static AppStateChangeEvent active() {
        return new AppStateChangeEvent(true);
    }

    public static AppStateChangeEvent inactive() {
        return new AppStateChangeEvent(false);
    }

    public boolean becameActive() {
        return _active;
    }
}
