package com.telmezo.data.models;

/**
 * The user's episode collections. Each is ordered by the date the episode entered it, which
 * getCreatedAtFromEpisode reads and pagers use as cursor.
 */
public enum UserCollection {
    LIKES,
    HISTORY,
    BOOKMARKS;

    public String getCreatedAtFromEpisode(Episode episode) {
        switch (this) {
            case LIKES:
                return episode.getLikedAt();
            case HISTORY:
                return episode.getPlayedAt();
            default:
                return episode.getBookmarkedAt();
        }
    }
}
