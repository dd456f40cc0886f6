package com.telmezo.data.models;

import java.io.Serializable;

/**
 * An item of the user's news feed, one of the containers playback can start from.
 */
public class NewsFeedItem implements Serializable {
    static final long serialVersionUID = 1l;
}
