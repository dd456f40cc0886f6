/*
 * Serializable model of one audio ad, filled through chained setters that each return the same
 * object. It links the ad's audio and its banners and holds an ad-level map from event name to
 * tracking entries. The audio and each banner carry their own separate maps.
 */
package com.telmezo.data.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An audio ad: the audio, its banners and the tracking URLs per event name (uppercase).
 */
public class AudioAd implements Serializable {
    /**
     * Fixed version id, so a serialized ad still reads back as long as its fields stay compatible.
     */
    static final long serialVersionUID = 1l;

    private String _adId;
    private AudioAdAudio _audio;
    private List<AudioAdBanner> _banners;
    private Map<String, List<AudioAdEventTracking>> _events;

    public String getAdId() {
        return this._adId;
    }

    public AudioAd setAdId(String adId) {
        this._adId = adId;
        return this;
    }

    public AudioAdAudio getAudio() {
        return this._audio;
    }

    public AudioAd setAudio(AudioAdAudio audio) {
        this._audio = audio;
        return this;
    }

    public List<AudioAdBanner> getBanners() {
        return this._banners;
    }

    public AudioAd setBanners(List<AudioAdBanner> banners) {
        this._banners = banners;
        return this;
    }

    public Map<String, List<AudioAdEventTracking>> getEvents() {
        return this._events;
    }

    public AudioAd setEvents(Map<String, List<AudioAdEventTracking>> events) {
        this._events = events;
        return this;
    }
}
