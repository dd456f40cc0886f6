package com.telmezo.data.repositories.exports;

/**
 * Optional parts of an episode the API adds on request (the "export" parameter).
 */
public enum EpisodeExport {
    SEGMENTS,
    STATS
}
