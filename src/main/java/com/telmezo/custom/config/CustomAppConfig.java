/*
 * Resolves this app's settings. Each server base URL comes from a JVM system property when it is
 * set and non-empty, else from a string resource, and one trailing slash is then dropped; the
 * crash URL gets a slash appended back. Every other value is read straight from resources, and the
 * user agent is built from a name resource, the package version, the Android release and the
 * package name.
 */
package com.telmezo.custom.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.config.AppConfig;

/**
 * Settings of this custom app, from res/values/config.xml. The base URLs of the servers can be
 * overridden by the system properties telmezo.api_base_url, telmezo.ads_base_url,
 * telmezo.web_base_url and telmezo.crash_base_url.
 */
public class CustomAppConfig extends AppConfig {

	/**
	 * Keys looked up with System.getProperty by _setting before it falls back to the matching
	 * string resource.
	 */
	public static final String PROPERTY_API_BASE_URL = "telmezo.api_base_url";
	public static final String PROPERTY_ADS_BASE_URL = "telmezo.ads_base_url";
	public static final String PROPERTY_WEB_BASE_URL = "telmezo.web_base_url";
	public static final String PROPERTY_CRASH_BASE_URL = "telmezo.crash_base_url";

	private final Context _context;

	public CustomAppConfig(Context context) {
		// Keeping the application context rather than the one passed in means this object never
		// holds on to an activity, whatever context the caller hands over.
		_context = context.getApplicationContext();
	}

	@Override
	public String getApiBaseUrl() {
		return _setting(PROPERTY_API_BASE_URL, R.string.api_base_url);
	}

	public String getAdsBaseUrl() {
		return _setting(PROPERTY_ADS_BASE_URL, R.string.ads_base_url);
	}

	/**
	 * Base URL of the web pages (account verification, shares, downloads).
	 */
	public String getWebBaseUrl() {
		return _setting(PROPERTY_WEB_BASE_URL, R.string.web_base_url);
	}

	@Override
	public String getApiAppId() {
		return _context.getString(R.string.api_app_id);
	}

	@Override
	public String getUserAgent() {
		// Stays null if the package lookup fails, and string concatenation then writes the text
		// "null" in the version slot, giving "<name>/null (Android <release>; <package>)".
		String version = null;

		try {
			version = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch ( PackageManager.NameNotFoundException e ) {
			// Sent without a version
		}

		return _context.getString(R.string.user_agent_name) + "/" + version
			+ " (Android " + Build.VERSION.RELEASE + "; " + _context.getPackageName() + ")";
	}

	@Override
	public String getReferrer() {
		return _context.getString(R.string.referrer);
	}

	@Override
	public String getHockeyAppId() {
		return _context.getString(R.string.hockeyapp_app_id);
	}

	@Override
	public String getCrashBaseUrl() {
		// _setting removes one trailing slash and this adds one back, so a resource or property
		// given as "base" or as "base/" both come out as "base/".
		return _setting(PROPERTY_CRASH_BASE_URL, R.string.crash_base_url) + "/";
	}

	@Override
	public boolean isCrashReportingEnabled() {
		return _context.getResources().getBoolean(R.bool.crash_reporting_enabled);
	}

	public String getTwitterConsumerKey() {
		return _context.getString(R.string.twitter_consumer_key);
	}

	public String getTwitterConsumerSecret() {
		return _context.getString(R.string.twitter_consumer_secret);
	}

	/**
	 * Package of the Telmezo Radio app (opened by the expired screen).
	 */
	public String getRadioAppPackageName() {
		return _context.getString(R.string.radio_app_package);
	}

	/**
	 * An empty property counts as unset, so the resource is used. Only one trailing slash is
	 * removed: "host/" gives "host", but "host//" gives "host/". The URL getters depend on this
	 * normalised form.
	 */
	private String _setting(String property, int resource) {
		String value = System.getProperty(property);

		if (value == null || value.isEmpty()) {
			value = _context.getString(resource);
		}

		return value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
	}
}
