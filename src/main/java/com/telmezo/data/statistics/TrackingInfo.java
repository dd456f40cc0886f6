package com.telmezo.data.statistics;

import java.util.Date;

/**
 * One listen as the statistics API records it.
 */
public class TrackingInfo {

    private final int _episodeId;
    private final Date _start;
    private final long _length;
    private final boolean _live;
    private final String _clientId;

    /**
     * @param length listened time in ms (0 for a start)
     */
    public TrackingInfo(int episodeId, Date start, long length, boolean live, String clientId) {
        _episodeId = episodeId;
        _start = start;
        _length = length;
        _live = live;
        _clientId = clientId;
    }

    public int getEpisodeId() {
        return _episodeId;
    }

    public Date getStart() {
        return _start;
    }

    public long getLength() {
        return _length;
    }

    public boolean isLive() {
        return _live;
    }

    public String getClientId() {
        return _clientId;
    }
}
