/*
 * Holds a chapter as a mutable, serializable record with a fixed id. Unlike the episode's setters,
 * these return void and cannot be chained, and equality and hashing use the id alone.
 */
package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A chapter of an episode; startsAt is in milliseconds. Two chapters are equal when their ids are.
 */
public class EpisodeChapter implements Serializable {
    static final long serialVersionUID = 1l;

    private final int _chapterId;
    private String _title;
    /**
     * Zero by default, the same value as a chapter that starts at the very beginning.
     */
    private long _startsAt;
    private String _externalUrl;
    private String _imageOriginalUrl;

    public EpisodeChapter(int chapterId) {
        this._chapterId = chapterId;
    }

    public int getChapterId() {
        return this._chapterId;
    }

    public String getTitle() {
        return this._title;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public long getStartsAt() {
        return this._startsAt;
    }

    public void setStartsAt(long startsAt) {
        this._startsAt = startsAt;
    }

    public String getExternalUrl() {
        return this._externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this._externalUrl = externalUrl;
    }

    public String getImageOriginalUrl() {
        return this._imageOriginalUrl;
    }

    public void setImageOriginalUrl(String imageOriginalUrl) {
        this._imageOriginalUrl = imageOriginalUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so two chapters with the same id but different start times are
        // equal, and one replaces the other in a set.
        return o instanceof EpisodeChapter && ((EpisodeChapter) o)._chapterId == this._chapterId;
    }

    @Override
    public int hashCode() {
        return this._chapterId;
    }
}
