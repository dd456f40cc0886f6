/*
 * Stores playback state in SharedPreferences by Java-serializing objects and keeping them as
 * Base64 text under fixed keys. The public getters and setters all go through _readObject and
 * _writeObject. On read, an absent key or any failure becomes null. On write, a null value removes
 * the key, and errors are logged instead of thrown.
 */
package com.telmezo.data.managers;

import android.content.SharedPreferences;
import android.util.Base64;

import com.telmezo.data.models.Episode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application preferences kept in SharedPreferences.
 */
public class PreferencesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PreferencesManager.class);

    private static final String KEY_PLAYBACK_LAST_EPISODE = "playback_last_episode";
    private static final String KEY_PLAYBACK_LAST_CONTAINER = "playback_last_container";

    protected final SharedPreferences _preferences;

    public PreferencesManager(SharedPreferences preferences) {
        _preferences = preferences;
    }

    public Episode getPlaybackLastEpisode() {
        Object episode = _readObject(KEY_PLAYBACK_LAST_EPISODE);

        // Anything stored under this key that is not an Episode, or that failed to read, comes
        // back as null.
        return episode instanceof Episode ? (Episode) episode : null;
    }

    public void setPlaybackLastEpisode(Episode episode) {
        _writeObject(KEY_PLAYBACK_LAST_EPISODE, episode);
    }

    /**
     * The container is any Serializable model (Episode, Show, UserCollection, Channel...) or null.
     */
    public Object getPlaybackLastContainer() {
        return _readObject(KEY_PLAYBACK_LAST_CONTAINER);
    }

    public void setPlaybackLastContainer(Object container) {
        _writeObject(KEY_PLAYBACK_LAST_CONTAINER, container);
    }

    /**
     * Bad Base64, a changed class or a truncated stream all end in the catch below, so callers
     * only ever get an object or null.
     */
    private Object _readObject(String key) {
        String value = _preferences.getString(key, null);

        if (value == null) {
            return null;
        }

        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            LOGGER.warn("Unable to read preference " + key + ": " + e.getMessage());
            return null;
        }
    }

    private void _writeObject(String key, Object value) {
        // Writing null deletes the key, so the next read returns null.
        if (value == null) {
            _preferences.edit().remove(key).apply();
            return;
        }

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed before the bytes are taken, so its buffered data is flushed
            // into the array first.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }

            _preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // On failure, such as an object that is not Serializable, nothing is written and the
            // previously stored value stays.
            LOGGER.warn("Unable to save preference " + key + ": " + e.getMessage(), e);
        }
    }
}
