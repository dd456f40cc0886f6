/*
 * Holds a user as a mutable, serializable record with a fixed id and chained setters. Equality and
 * hashing use the id alone, so a partly filled user equals a fully filled one with the same id.
 */
package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A user. Two users are equal when their ids are.
 */
public class User implements Serializable {
    static final long serialVersionUID = 1l;

    /**
     * This is the only final field and the sole input of equals and hashCode.
     */
    private final int _userId;
    private String _fullname;
    private String _imageOriginalUrl;
    /**
     * Free text as received; nothing here checks its value.
     */
    private String _plan;
    /**
     * False until set.
     */
    private boolean _verified;
    /**
     * Null unless the user has to accept new terms of service.
     */
    private String _acceptLatestTosUrl;

    public User(int userId) {
        this._userId = userId;
    }

    public int getUserId() {
        return this._userId;
    }

    public String getFullname() {
        return this._fullname;
    }

    public User setFullname(String fullname) {
        this._fullname = fullname;
        return this;
    }

    public String getImageOriginalUrl() {
        return this._imageOriginalUrl;
    }

    public User setImageOriginalUrl(String imageOriginalUrl) {
        this._imageOriginalUrl = imageOriginalUrl;
        return this;
    }

    public String getPlan() {
        return this._plan;
    }

    public User setPlan(String plan) {
        this._plan = plan;
        return this;
    }

    public boolean isVerified() {
        return this._verified;
    }

    public User setVerified(boolean verified) {
        this._verified = verified;
        return this;
    }

    public String getAcceptLatestTosUrl() {
        return this._acceptLatestTosUrl;
    }

    public User setAcceptLatestTosUrl(String url) {
        this._acceptLatestTosUrl = url;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and gives false.
        return o instanceof User && ((User) o)._userId == this._userId;
    }

    @Override
    public int hashCode() {
        return this._userId;
    }

    @Override
    public String toString() {
        // A null full name prints as the text null.
        return "User{id=" + this._userId + ", fullname=" + this._fullname + "}";
    }
}
