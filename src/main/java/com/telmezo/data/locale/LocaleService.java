package com.telmezo.data.locale;

import android.content.Context;
import android.os.Build;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;

import java.util.Locale;

/**
 * The locale the app talks to the API in: the device's current one.
 * Must never depend on ApiClient (ApiClient depends on it).
 */
public class LocaleService {

    private final Context _context;
    private final EventBus _bus;
    private final CustomAppPreferencesManager _preferences;

    public LocaleService(Context context, EventBus bus, CustomAppPreferencesManager preferences) {
        _context = context;
        _bus = bus;
        _preferences = preferences;
    }

    /**
     * BCP 47 tag of the current locale, e.g. "en-US".
     */
    public String getLocale() {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? _context.getResources().getConfiguration().getLocales().get(0)
            : _context.getResources().getConfiguration().locale;

        return (locale != null ? locale : Locale.getDefault()).toLanguageTag();
    }
}
