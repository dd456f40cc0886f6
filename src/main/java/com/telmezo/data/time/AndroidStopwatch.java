package com.telmezo.data.time;

import android.os.SystemClock;

/**
 * Stopwatch measuring elapsed time with SystemClock.elapsedRealtime().
 */
public class AndroidStopwatch extends Stopwatch {

    @Override
    protected long now() {
        return SystemClock.elapsedRealtime();
    }
}
