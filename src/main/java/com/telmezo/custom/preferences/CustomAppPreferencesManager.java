package com.telmezo.custom.preferences;

import android.content.SharedPreferences;

import com.telmezo.data.managers.PreferencesManager;

import java.util.UUID;

/**
 * Preferences of the custom app: the install UUID (the client id of the statistics) and the install
 * time, on top of the common ones.
 */
public class CustomAppPreferencesManager extends PreferencesManager {

	private static final String KEY_INSTALL_UUID = "install_uuid";
	private static final String KEY_INSTALL_UUID_TIMESTAMP = "install_uuid_timestamp";
	private static final String KEY_INSTALL_TIMESTAMP = "install_timestamp";

	public CustomAppPreferencesManager(SharedPreferences preferences) {
		super(preferences);
	}

	/**
	 * Null until the first start stores one.
	 */
	public String getInstallUUID() {
		return _preferences.getString(KEY_INSTALL_UUID, null);
	}

	public void setInstallUUID(String uuid, long timestamp) {
		_preferences.edit()
			.putString(KEY_INSTALL_UUID, uuid)
			.putLong(KEY_INSTALL_UUID_TIMESTAMP, timestamp)
			.apply();
	}

	/**
	 * Stores a new UUID when none is stored.
	 */
	public void refreshInstallUUIDIfNeeded() {
		if (getInstallUUID() == null) {
			setInstallUUID(UUID.randomUUID().toString(), System.currentTimeMillis());
		}
	}

	public long getInstallTimestamp() {
		return _preferences.getLong(KEY_INSTALL_TIMESTAMP, 0);
	}

	public void setInstallTimestamp(long timestamp) {
		_preferences.edit().putLong(KEY_INSTALL_TIMESTAMP, timestamp).apply();
	}
}
