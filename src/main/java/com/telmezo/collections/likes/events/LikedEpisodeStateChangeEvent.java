/*
 * Immutable event telling that one episode was added to or removed from the likes; the two static
 * factories are the only way to build it, so each event pairs exactly one Type with the episode it
 * concerns.
 */
package com.telmezo.collections.likes.events;

import com.telmezo.data.models.Episode;

/**
 * An episode added to or removed from the logged user's likes.
 */
public class LikedEpisodeStateChangeEvent {

    public enum Type {
        ADDED,
        REMOVED
    }

    private final Type _type;
    private final Episode _episode;

    /**
     * Private so that the type always comes from added() or removed().
     */
    private LikedEpisodeStateChangeEvent(Type type, Episode episode) {
        _type = type;
        _episode = episode;
    }

    public static LikedEpisodeStateChangeEvent added(Episode episode) {
        return new LikedEpisodeStateChangeEvent(Type.ADDED, episode);
    }

    public static LikedEpisodeStateChangeEvent removed(Episode episode) {
        return new LikedEpisodeStateChangeEvent(Type.REMOVED, episode);
    }

    public Type getType() {
        return _type;
    }

    public Episode getEpisode() {
        return _episode;
    }
}
