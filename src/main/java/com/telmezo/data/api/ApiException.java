package com.telmezo.data.api;

import java.io.IOException;

/**
 * An API answer with a non-successful HTTP status.
 */
public class ApiException extends IOException {

    private final int _statusCode;

    public ApiException(int statusCode, String url) {
        super("API error " + statusCode + " for " + url);
        _statusCode = statusCode;
    }

    public int getStatusCode() {
        return _statusCode;
    }
}
