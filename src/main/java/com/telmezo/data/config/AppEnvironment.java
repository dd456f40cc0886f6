/*
 * Reads the package name, version name and version code from the package manager once, at
 * construction. It adds the build constants and a device description for support details.
 */
package com.telmezo.data.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The build and device the app runs on (for support details).
 */
public class AppEnvironment {

    public static final String ENVIRONMENT = "prod";
    public static final String BUILD_DATE = "2019-11-13";

    private final String _packageName;
    private final String _versionName;
    private final long _versionCode;

    public AppEnvironment(Context context) {
        _packageName = context.getPackageName();

        // If the package lookup fails, the version name stays null and the version code 0.
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(_packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Left unknown
        }

        _versionName = info != null ? info.versionName : null;
        // versionCode is an int that widens to the long field.
        _versionCode = info != null ? info.versionCode : 0;
    }

    public String getEnvironment() {
        return ENVIRONMENT;
    }

    public String getPackageName() {
        return _packageName;
    }

    public String getVersionName() {
        return _versionName;
    }

    public long getVersionCode() {
        return _versionCode;
    }

    public String getBuildDate() {
        return BUILD_DATE;
    }

    public String getDeviceDescription() {
        // Gives "<manufacturer> <model>, Android <release> (SDK <level>)".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }
}
