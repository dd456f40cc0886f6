package com.telmezo.data.models;

import java.io.Serializable;

/**
 * Holds per-user quotas and feature switches. Each setter returns this so calls can be chained.
 */
public class UserFeatures implements Serializable {
    /**
     * Instances are Java-serialized. Keep this value while the fields stay compatible, because
     * changing it makes previously serialized instances fail to deserialize.
     */
    static final long  serialVersionUID = 1l;

    /**
     * Boxed on purpose: null means unlimited storage. The other fields are primitives, so they
     * read 0 or false when never set.
     */
    private Long _audioStorageLimit;
    /**
     * Nothing in this class compares the used bytes against the limit. Callers must do that
     * themselves.
     */
    private long _audioStorageUsed;
    private boolean _broadcastNonstopEnabled;
    /**
     * In seconds. It stays 0 if it is never set.
     */
    private long _broadcastTimeLimit;
    private boolean _ihrSubmitEnabled;
    private boolean _ihrTalentEnabled;
    private boolean _shareIHREnabled;
    private boolean _shareFBEnabled;
    private boolean _shareTWEnabled;
    private boolean _shareYTEnabled;

    /**
     * Returns the maximum number of bytes the user can upload on his profile. A
     * null value means the user can upload unlimited audio data.
     *
     * @return number of bytes or null
     */
    public Long getAudioStorageLimit() {
        return this._audioStorageLimit;
    }

    /**
     * Set the maximum number of bytes the user can upload on his profile. A null
     * value means the user can upload unlimited audio data.
     *
     * @param num
     * @return
     */
    public UserFeatures setAudioStorageLimit(Long num) {
        // Passing null removes the quota. hasLimitedAudioStorage() then returns false.
        this._audioStorageLimit = num;
        return this;
    }

    /**
     * Returns the number of bytes the user has already uplpoaded on his profile.
     *
     * @return
     */
    public long getAudioStorageUsed() {
        return this._audioStorageUsed;
    }

    /**
     * Set the number of bytes the user has already uploaded on his profile.
     *
     * @param num
     * @return
     */
    public UserFeatures setAudioStorageUsed(long num) {
        this._audioStorageUsed = num;
        return this;
    }

    /**
     * Returns true if the user can do nonstop broadcasting
     *
     * @return
     */
    public boolean isBroadcastNonstopEnabled() {
        return this._broadcastNonstopEnabled;
    }

    /**
     * Set whether the user can do nonstop broadcasting
     *
     * @param val
     * @return
     */
    public UserFeatures setBroadcastNonstopEnabled(boolean val) {
        this._broadcastNonstopEnabled = val;
        return this;
    }

    /**
     * Returns time limit (in secs) for the user exciting broadcasts
     *
     * @return
     */
    public long getBroadcastTimeLimit() {
        return this._broadcastTimeLimit;
    }

    /**
     * Set time limit (in secs) for the user exciting broadcasts
     *
     * @param val
     * @return
     */
    public UserFeatures setBroadcastTimeLimit(long val) {
        this._broadcastTimeLimit = val;
        return this;
    }

    /**
     * Returns true if the user can submit episodes to iHeartRadio
     *
     * @return
     */
    public boolean isIHRSubmitEnabled() {
        return this._ihrSubmitEnabled;
    }

    /**
     * Set whether the user can submit episodes to iHeartRadio
     *
     * @param val
     * @return
     */
    public UserFeatures setIHRSubmitEnabled(boolean val) {
        this._ihrSubmitEnabled = val;
        return this;
    }

    /**
     * Returns true if the user can participate to the iHeartRadio audio talent
     *
     * @return
     */
    public boolean isIHRTalentEnabled() {
        return this._ihrTalentEnabled;
    }

    /**
     * Set whether the user can participate to the iHeartRadio audio talent
     *
     * @param val
     * @return
     */
    public UserFeatures setIHRTalentEnabled(boolean val) {
        this._ihrTalentEnabled = val;
        return this;
    }

    /**
     * Returns true if the user can share on Facebook
     *
     * @return
     */
    public boolean isFacebookShareEnabled() {
        return this._shareFBEnabled;
    }

    /**
     * Set whether the user can share on Facebook
     *
     * @param val
     * @return
     */
    public UserFeatures setFacebookShareEnabled(boolean val) {
        this._shareFBEnabled = val;
        return this;
    }

    /**
     * Returns true if the user can share on Twitter
     *
     * @return
     */
    public boolean isTwitterShareEnabled() {
        return this._shareTWEnabled;
    }

    /**
     * Set whether the user can share on Twitter
     *
     * @param val
     * @return
     */
    public UserFeatures setTwitterShareEnabled(boolean val) {
        this._shareTWEnabled = val;
        return this;
    }

    /**
     * Returns true if the user can share on Youtube
     *
     * @return
     */
    public boolean isYoutubeShareEnabled() {
        return this._shareYTEnabled;
    }

    /**
     * Set whether the user can share on Youtube
     *
     * @return
     */
    public UserFeatures setYoutubeShareEnabled(boolean val) {
        this._shareYTEnabled = val;
        return this;
    }

    /**
     * Returns true if the user can share to iHeartRadio
     *
     * @return
     */
    public boolean isIHRShareEnabled() {
        return this._shareIHREnabled;
    }

    /**
     * Set whether the user can share to iHeartRadio
     *
     * @return
     */
    public UserFeatures setIHRShareEnabled(boolean val) {
        this._shareIHREnabled = val;
        return this;
    }

    /**
     * Returns true if the user has a maximum quota of audio storage.
     *
     * @return
     */
    public boolean hasLimitedAudioStorage() {
        // Only null counts as unlimited. A limit of 0 is still a limit, and it allows 0 bytes.
        return this._audioStorageLimit != null;
    }
}
