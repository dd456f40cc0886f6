/*
 * Holds one episode as a mutable, serializable record. The constructor fixes the id, and every
 * other field is filled through setters that return the same instance, so a decoder can build one
 * in a single chained expression. Identity rests on the id alone, since equals and hashCode read
 * nothing else. Date fields stay raw strings, and only the publication date has a parsed accessor.
 * The nested author and show are stored beside separate author and show ids, and no setter keeps
 * each pair in step.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.FormatUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * An episode of a show. Durations and positions are in milliseconds, dates are UTC
 * "yyyy-MM-dd HH:mm:ss" strings. The liked, bookmarked, played and auto-downloaded fields are the
 * logged user's actions. Two episodes are equal when their ids are.
 */
public class Episode implements Serializable {
    /**
     * Java serialization compares this value when reading, so it must stay the same for stored or
     * passed instances to deserialize.
     */
    static final long serialVersionUID = 1l;

    /**
     * This is the only final field and the sole input of equals and hashCode, so an instance keeps
     * its place in hash collections whatever else is changed.
     */
    private final int _episodeId;
    private String _title;
    private String _description;
    /**
     * Held as a long, because an int would top out near 24.8 days of milliseconds.
     */
    private long _duration;
    private String _publishedAt;
    private String _imageOriginalUrl;
    private int _likesCount;
    private int _messagesCount;
    private User _author;
    /**
     * Independent of _author: setAuthor does not update it, so it can hold an id while the author
     * object is null.
     */
    private int _authorId;
    private int _showId;
    /**
     * Like the author, this is independent of _showId, and either may be set without the other.
     */
    private Show _show;
    private boolean _live;
    private boolean _nonStopLive;
    private boolean _canDownload;
    private String _likedAt;
    private String _bookmarkedAt;
    private String _playedAt;
    /**
     * Zero both when unset and when playback stopped at the very start.
     */
    private long _playedLastPosition;
    private String _autoDownloadedAt;

    /**
     * Every other field starts at its Java default: null strings and objects, zero numbers and
     * false flags.
     */
    public Episode(int episodeId) {
        this._episodeId = episodeId;
    }

    public int getEpisodeId() {
        return this._episodeId;
    }

    public String getTitle() {
        return this._title;
    }

    public Episode setTitle(String title) {
        this._title = title;
        return this;
    }

    public String getDescription() {
        return this._description;
    }

    public Episode setDescription(String description) {
        this._description = description;
        return this;
    }

    public long getDuration() {
        return this._duration;
    }

    public Episode setDuration(long duration) {
        this._duration = duration;
        return this;
    }

    public String getPublishedAt() {
        return this._publishedAt;
    }

    /**
     * Null when the episode has no (or an unreadable) publication date.
     */
    public Date getPublishedAtDate() {
        // Parses on each call with no cached Date, so a later setPublishedAt shows up at once.
        return FormatUtil.parseISODateTimeUTC(this._publishedAt);
    }

    public Episode setPublishedAt(String publishedAt) {
        this._publishedAt = publishedAt;
        return this;
    }

    public String getImageOriginalUrl() {
        return this._imageOriginalUrl;
    }

    public Episode setImageOriginalUrl(String imageOriginalUrl) {
        this._imageOriginalUrl = imageOriginalUrl;
        return this;
    }

    public int getLikesCount() {
        return this._likesCount;
    }

    public Episode setLikesCount(int likesCount) {
        this._likesCount = likesCount;
        return this;
    }

    public int getMessagesCount() {
        return this._messagesCount;
    }

    public Episode setMessagesCount(int messagesCount) {
        this._messagesCount = messagesCount;
        return this;
    }

    public User getAuthor() {
        return this._author;
    }

    public Episode setAuthor(User author) {
        this._author = author;
        return this;
    }

    public int getAuthorId() {
        return this._authorId;
    }

    public Episode setAuthorId(int authorId) {
        this._authorId = authorId;
        return this;
    }

    public int getShowId() {
        return this._showId;
    }

    public Episode setShowId(int showId) {
        this._showId = showId;
        return this;
    }

    public Show getShow() {
        return this._show;
    }

    public Episode setShow(Show show) {
        this._show = show;
        return this;
    }

    public boolean isLive() {
        return this._live;
    }

    public Episode setLive(boolean live) {
        this._live = live;
        return this;
    }

    public boolean isNonStopLive() {
        return this._nonStopLive;
    }

    public Episode setNonStopLive(boolean nonStopLive) {
        this._nonStopLive = nonStopLive;
        return this;
    }

    public boolean canDownload() {
        return this._canDownload;
    }

    public Episode setCanDownload(boolean canDownload) {
        this._canDownload = canDownload;
        return this;
    }

    public String getLikedAt() {
        return this._likedAt;
    }

    public Episode setLikedAt(String likedAt) {
        this._likedAt = likedAt;
        return this;
    }

    public String getBookmarkedAt() {
        return this._bookmarkedAt;
    }

    public Episode setBookmarkedAt(String bookmarkedAt) {
        this._bookmarkedAt = bookmarkedAt;
        return this;
    }

    public String getPlayedAt() {
        return this._playedAt;
    }

    public Episode setPlayedAt(String playedAt) {
        this._playedAt = playedAt;
        return this;
    }

    public long getPlayedLastPosition() {
        return this._playedLastPosition;
    }

    public Episode setPlayedLastPosition(long playedLastPosition) {
        this._playedLastPosition = playedLastPosition;
        return this;
    }

    public String getAutoDownloadedAt() {
        return this._autoDownloadedAt;
    }

    public Episode setAutoDownloadedAt(String autoDownloadedAt) {
        this._autoDownloadedAt = autoDownloadedAt;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and gives false, and a subclass instance with
        // the same id counts as equal.
        return o instanceof Episode && ((Episode) o)._episodeId == this._episodeId;
    }

    @Override
    public int hashCode() {
        return this._episodeId;
    }

    @Override
    public String toString() {
        // A null title prints as the text null.
        return "Episode{id=" + this._episodeId + ", title=" + this._title + "}";
    }
}
