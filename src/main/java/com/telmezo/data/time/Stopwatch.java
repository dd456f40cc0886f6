package com.telmezo.data.time;

import java.util.Date;

/**
 * All three fields use -1 to mean unset. Wall-clock time is read only at start. The stop date is
 * derived from the difference in now(), so clock changes between start and stop don't shift it.
 */
public abstract class Stopwatch {

    private long _relativeStart, _absoluteStart, _relativeStop;

    public Stopwatch() {
        reset();
    }

    /**
     * Returns the current time in milliseconds, but not the value returned by currentTimeMillis(), since currentTimeMillis
     * can have some drift caused by NTP. It should indicate the number of milliseconds from some fixed (not necessarly elapsed) point in
     * time. SystemClock.elapsedRealtime() is a nice example for Android implementation
     */
    protected abstract long now();

    /**
     * Start the stopwatch (no-op if already started since the last reset)
     */
    public void start() {

        // Keep the previous start value if already started
        if (_relativeStart >= 0) {
            return;
        }

        // The wall clock is sampled once, for the start date. Elapsed time comes only from now().
        _absoluteStart = System.currentTimeMillis();
        _relativeStart = now();
    }

    /**
     * Stop the stopwatch
     */
    public void stop() {

        // A stop needs a prior start and is recorded once. Later calls keep the first stop value
        // until reset.
        if (_relativeStart < 0 || _relativeStop >= 0) {
            return;
        }

        _relativeStop = now();
    }

    /**
     * Reset the stopwatch
     */
    public void reset() {
        _absoluteStart = -1;
        _relativeStart = -1;
        _relativeStop = -1;
    }

    public boolean isStarted() {
        return _relativeStart >= 0 && _relativeStop < 0;
    }

    /**
     * Return the date that reprensents the start time, target = time, absolute time. Null if stopwtach
     * hasn't been started yet
     */
    public Date getStart() {
        return _relativeStart < 0 ? null : new Date(_absoluteStart);
    }

    /**
     * Return the date that reprensents the stop time, target = time, absolute time. Null if stopwtach
     * hasn't been stopped yet
     */
    public Date getStop() {
        if (_relativeStop < 0) {
            return null;
        }

        // Example: start at 10:00:00.000 with now()=5000, then stop with now()=65000, gives a stop
        // date of 10:01:00.000.
        long elapsedDiff = _relativeStop - _relativeStart; // diff time in millis
        return new Date(_absoluteStart + elapsedDiff);
    }

}
