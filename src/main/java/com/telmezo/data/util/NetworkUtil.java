/*
 * Reads the global airplane-mode setting, treating a missing value as 0 (off) and any nonzero
 * value as on.
 */
package com.telmezo.data.util;

import android.content.Context;
import android.provider.Settings;

public class NetworkUtil {

    public static boolean isAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
