package com.telmezo.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A chat message of an episode. createdAt is a UTC "yyyy-MM-dd HH:mm:ss" string. localId is set
 * by the sender so the server's echo can be matched with the pending message. Metadata holds
 * client-side state: "status" (a Status, SENT for a new instance) and "new" (Boolean).
 */
public class EpisodeMessage implements Serializable {
    static final long serialVersionUID = 1l;

    public enum Status {
        SENT,
        SENDING,
        DELETING,
        BANNING,
        SEND_FAILURE,
        DELETE_FAILURE,
        BAN_FAILURE;

        public boolean isPending() {
            return this == SENDING || this == DELETING || this == BANNING;
        }

        public boolean isFailure() {
            return this == SEND_FAILURE || this == DELETE_FAILURE || this == BAN_FAILURE;
        }
    }

    private final int _messageId;
    private int _episodeId;
    private String _localId;
    private String _text;
    private String _createdAt;
    private int _authorId;
    private String _authorFullname;
    private String _authorImageOriginalUrl;
    private final Map<String, Object> _metadata = new HashMap<>();

    public EpisodeMessage(int messageId) {
        this._messageId = messageId;
        this._metadata.put("status", Status.SENT);
    }

    public int getMessageId() {
        return this._messageId;
    }

    public int getEpisodeId() {
        return this._episodeId;
    }

    public EpisodeMessage setEpisodeId(int episodeId) {
        this._episodeId = episodeId;
        return this;
    }

    public String getLocalId() {
        return this._localId;
    }

    public EpisodeMessage setLocalId(String localId) {
        this._localId = localId;
        return this;
    }

    public String getText() {
        return this._text;
    }

    public EpisodeMessage setText(String text) {
        this._text = text;
        return this;
    }

    public String getCreatedAt() {
        return this._createdAt;
    }

    public EpisodeMessage setCreatedAt(String createdAt) {
        this._createdAt = createdAt;
        return this;
    }

    public int getAuthorId() {
        return this._authorId;
    }

    public EpisodeMessage setAuthorId(int authorId) {
        this._authorId = authorId;
        return this;
    }

    public String getAuthorFullname() {
        return this._authorFullname;
    }

    public EpisodeMessage setAuthorFullname(String authorFullname) {
        this._authorFullname = authorFullname;
        return this;
    }

    public String getAuthorImageOriginalUrl() {
        return this._authorImageOriginalUrl;
    }

    public EpisodeMessage setAuthorImageOriginalUrl(String url) {
        this._authorImageOriginalUrl = url;
        return this;
    }

    public <T> T getMetadata(String key, Class<T> type) {
        return getMetadata(key, type, null);
    }

    /**
     * The stored value, or defaultValue when there is none. The type only fixes T (it may be a
     * primitive class such as boolean.class).
     */
    @SuppressWarnings("unchecked")
    public <T> T getMetadata(String key, Class<T> type, T defaultValue) {
        Object value = this._metadata.get(key);
        return value != null ? (T) value : defaultValue;
    }

    public EpisodeMessage setMetadata(String key, Object value) {
        this._metadata.put(key, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EpisodeMessage && ((EpisodeMessage) o)._messageId == this._messageId;
    }

    @Override
    public int hashCode() {
        return this._messageId;
    }
}
