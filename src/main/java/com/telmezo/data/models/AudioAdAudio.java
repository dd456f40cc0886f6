/*
 * Serializable model of the media of an audio ad: its id, the URL to play, its duration and its
 * own map from event name to tracking entries. Each setter returns the same object, so values can
 * be set in one chained expression.
 */
package com.telmezo.data.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The audio of an ad; duration in milliseconds.
 */
public class AudioAdAudio implements Serializable {
    /**
     * Fixed serialization id, matching the other ad models.
     */
    static final long serialVersionUID = 1l;

    private String _audioId;
    private String _url;
    private long _duration;
    private Map<String, List<AudioAdEventTracking>> _events;

    public String getAudioId() {
        return this._audioId;
    }

    public AudioAdAudio setAudioId(String audioId) {
        this._audioId = audioId;
        return this;
    }

    public String getUrl() {
        return this._url;
    }

    public AudioAdAudio setUrl(String url) {
        this._url = url;
        return this;
    }

    public long getDuration() {
        return this._duration;
    }

    public AudioAdAudio setDuration(long duration) {
        this._duration = duration;
        return this;
    }

    public Map<String, List<AudioAdEventTracking>> getEvents() {
        return this._events;
    }

    public AudioAdAudio setEvents(Map<String, List<AudioAdEventTracking>> events) {
        this._events = events;
        return this;
    }
}
