package com.telmezo.data.config;

/**
 * Settings of the app: the servers it talks to and the keys of the services it uses.
 */
public abstract class AppConfig {

    /**
     * Base URL of the API, without the version path and without a trailing slash.
     */
    public abstract String getApiBaseUrl();

    /**
     * The API id of this application, sent as application_id.
     */
    public abstract String getApiAppId();

    public abstract String getUserAgent();

    public abstract String getReferrer();

    public abstract String getHockeyAppId();

    /**
     * Server URL of the crash reports (HockeySDK's), with a trailing slash.
     */
    public abstract String getCrashBaseUrl();

    public abstract boolean isCrashReportingEnabled();
}
