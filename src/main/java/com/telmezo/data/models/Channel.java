package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A channel of a user, played as a queue of its episodes.
 */
public class Channel implements Serializable {
    static final long serialVersionUID = 1l;

    private final int _channelId;

    public Channel(int channelId) {
        this._channelId = channelId;
    }

    public int getChannelId() {
        return this._channelId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Channel && ((Channel) o)._channelId == this._channelId;
    }

    @Override
    public int hashCode() {
        return this._channelId;
    }
}
