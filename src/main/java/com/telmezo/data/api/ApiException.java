package com.telmezo.data.api;

import java.io.IOException;

/**
 * An API answer with a non-successful HTTP status.
 */
public class ApiException extends IOException {

    private final int _statusCode;
    private final String _body;

    public ApiException(int statusCode, String url, String body) {
        super("API error " + statusCode + " for " + url);
        _statusCode = statusCode;
        _body = body;
    }

    public int getStatusCode() {
        return _statusCode;
    }

    /**
     * The response body as received (may be empty).
     */
    public String getBody() {
        return _body;
    }

    public boolean isUnauthorized() {
        return _statusCode == 401 || _statusCode == 403;
    }
}
