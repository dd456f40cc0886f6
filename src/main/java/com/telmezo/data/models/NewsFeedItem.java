package com.telmezo.data.models;

import java.io.Serializable;

/**
 * An item of the user's news feed, one of the containers playback can start from.
 */
public class NewsFeedItem implements Serializable {
    static final long serialVersionUID = 1l;

    private final int _itemId;

    public NewsFeedItem(int itemId) {
        this._itemId = itemId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NewsFeedItem && ((NewsFeedItem) o)._itemId == this._itemId;
    }

    @Override
    public int hashCode() {
        return this._itemId;
    }
}
