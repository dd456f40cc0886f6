/*
 * Holds a show as a mutable, serializable record with a fixed id and setters that return the same
 * instance for chaining. Server fields sit beside the user's favorite state and a local sorting
 * override, all plain strings and flags with no parsing or checks. The favorite setters are named
 * setFavorited... while the getters read getFavorite..., so a search for one name misses the
 * other. Equality, hashing and toString rest on the id.
 */
package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A show. The favorite fields and the sorting override are the logged user's local settings.
 * Two shows are equal when their ids are.
 */
public class Show implements Serializable {
    static final long serialVersionUID = 1l;

    /**
     * This is the only final field, and equals and hashCode read nothing else.
     */
    private final int _showId;
    private String _title;
    private String _description;
    private String _imageOriginalUrl;
    private String _webUrl;
    private User _author;
    /**
     * Free text as received; nothing here checks it against a set of known sortings.
     */
    private String _userEpisodesSorting;
    private String _favoriteAt;
    private String _favoriteLastSeenAt;
    private String _favoriteLastEpisodeAt;
    /**
     * False until set, so a show built without favorite data has both features off.
     */
    private boolean _favoriteAutodownloadEnabled;
    private boolean _favoriteNotificationsEnabled;
    /**
     * Stored apart from the author's sorting, and nothing in this class chooses between the two,
     * so each reader decides which one applies.
     */
    private String _overrideEpisodesSorting;

    public Show(int showId) {
        this._showId = showId;
    }

    public int getShowId() {
        return this._showId;
    }

    public String getTitle() {
        return this._title;
    }

    public Show setTitle(String title) {
        this._title = title;
        return this;
    }

    public String getDescription() {
        return this._description;
    }

    public Show setDescription(String description) {
        this._description = description;
        return this;
    }

    public String getImageOriginalUrl() {
        return this._imageOriginalUrl;
    }

    public Show setImageOriginalUrl(String imageOriginalUrl) {
        this._imageOriginalUrl = imageOriginalUrl;
        return this;
    }

    public String getWebUrl() {
        return this._webUrl;
    }

    public Show setWebUrl(String webUrl) {
        this._webUrl = webUrl;
        return this;
    }

    public User getAuthor() {
        return this._author;
    }

    public Show setAuthor(User author) {
        this._author = author;
        return this;
    }

    /**
     * The sorting the author chose for the episodes, or null for the default.
     */
    public String getUserEpisodesSorting() {
        return this._userEpisodesSorting;
    }

    public Show setUserEpisodesSorting(String sorting) {
        this._userEpisodesSorting = sorting;
        return this;
    }

    public String getFavoriteAt() {
        return this._favoriteAt;
    }

    /**
     * Writes _favoriteAt, which getFavoriteAt reads back.
     */
    public Show setFavoritedAt(String favoriteAt) {
        this._favoriteAt = favoriteAt;
        return this;
    }

    public String getFavoriteLastSeenAt() {
        return this._favoriteLastSeenAt;
    }

    public Show setFavoritedLastSeenAt(String favoriteLastSeenAt) {
        this._favoriteLastSeenAt = favoriteLastSeenAt;
        return this;
    }

    public String getFavoriteLastEpisodeAt() {
        return this._favoriteLastEpisodeAt;
    }

    public Show setFavoritedLastEpisodeAt(String favoriteLastEpisodeAt) {
        this._favoriteLastEpisodeAt = favoriteLastEpisodeAt;
        return this;
    }

    public boolean isFavoriteAutodownloadEnabled() {
        return this._favoriteAutodownloadEnabled;
    }

    public Show setFavoritedAutodownloadEnabled(boolean enabled) {
        this._favoriteAutodownloadEnabled = enabled;
        return this;
    }

    public boolean isFavoriteNotificationsEnabled() {
        return this._favoriteNotificationsEnabled;
    }

    public Show setFavoritedNotificationsEnabled(boolean enabled) {
        this._favoriteNotificationsEnabled = enabled;
        return this;
    }

    /**
     * Null until a local override is set.
     */
    public String getOverrideEpisodesSorting() {
        return this._overrideEpisodesSorting;
    }

    public Show setOverrideEpisodesSorting(String sorting) {
        this._overrideEpisodesSorting = sorting;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument gives false, and shows with equal ids are equal even if one is only
        // partly filled.
        return o instanceof Show && ((Show) o)._showId == this._showId;
    }

    @Override
    public int hashCode() {
        return this._showId;
    }

    @Override
    public String toString() {
        // Prints the raw title, so a null title appears as the text null.
        return "Show{id=" + this._showId + ", title=" + this._title + "}";
    }
}
