/*
 * Serializable model of a banner that goes with an audio ad. It holds an id, a format, a width and
 * height, the content, a URL to open and its own map of event tracking entries. Each setter
 * returns the object itself, so a banner can be built in one chained expression.
 */
package com.telmezo.data.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A banner shown while an ad plays. Its content is an image URL (IMAGE) or markup (HTML).
 */
public class AudioAdBanner implements Serializable {
    /**
     * Fixed serialization id, matching the other ad models.
     */
    static final long serialVersionUID = 1l;

    public enum Format {
        IMAGE,
        HTML
    }

    private String _bannerId;
    private Format _format;
    /**
     * Width and height are plain ints and stay 0 when never set.
     */
    private int _width;
    private int _height;
    private String _content;
    /**
     * The target opened from the banner, kept apart from _content, which for IMAGE already holds
     * the picture's own URL.
     */
    private String _openUrl;
    private Map<String, List<AudioAdEventTracking>> _events;

    public String getBannerId() {
        return this._bannerId;
    }

    public AudioAdBanner setBannerId(String bannerId) {
        this._bannerId = bannerId;
        return this;
    }

    public Format getFormat() {
        return this._format;
    }

    public AudioAdBanner setFormat(Format format) {
        this._format = format;
        return this;
    }

    public int getWidth() {
        return this._width;
    }

    public AudioAdBanner setWidth(int width) {
        this._width = width;
        return this;
    }

    public int getHeight() {
        return this._height;
    }

    public AudioAdBanner setHeight(int height) {
        this._height = height;
        return this;
    }

    public String getContent() {
        return this._content;
    }

    public AudioAdBanner setContent(String content) {
        this._content = content;
        return this;
    }

    public String getOpenUrl() {
        return this._openUrl;
    }

    public AudioAdBanner setOpenUrl(String openUrl) {
        this._openUrl = openUrl;
        return this;
    }

    public Map<String, List<AudioAdEventTracking>> getEvents() {
        return this._events;
    }

    public AudioAdBanner setEvents(Map<String, List<AudioAdEventTracking>> events) {
        this._events = events;
        return this;
    }
}
