package com.telmezo.data.locale;

import java.util.Locale;

/**
 * The locale the app talks to the API in: the device's current one.
 * Must never depend on ApiClient (ApiClient depends on it).
 */
public class LocaleService {

    /**
     * BCP 47 tag of the current locale, e.g. "en-US".
     */
    public String getLocale() {
        return Locale.getDefault().toLanguageTag();
    }
}
