package com.telmezo.data.events;

/**
 * Published once the application has started.
 */
public class ApplicationStartedEvent {
    private final boolean _newInstall;
    private final long _installTimestamp;
    private final int _previousVersionCode;

    private ApplicationStartedEvent(boolean newInstall, long installTimestamp, int previousVersionCode) {
        _newInstall = newInstall;
        _installTimestamp = installTimestamp;
        _previousVersionCode = previousVersionCode;
    }

    /**
     * @param previousVersionCode the version code before an update, 0 when none is known
     */
    public static ApplicationStartedEvent started(boolean newInstall, long installTimestamp, int previousVersionCode) {
        return new ApplicationStartedEvent(newInstall, installTimestamp, previousVersionCode);
    }

    public boolean isNewInstall() {
        return _newInstall;
    }

    public long getInstallTimestamp() {
        return _installTimestamp;
    }

    public int getPreviousVersionCode() {
        return _previousVersionCode;
    }
}
