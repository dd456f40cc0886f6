package com.telmezo.data.models;

import java.io.Serializable;

/**
 * A tracking URL to call, with the given method, when an ad event happens.
 */
public class AudioAdEventTracking implements Serializable {
    static final long serialVersionUID = 1l;

    public enum Method {
        GET,
        POST
    }

    private final String _url;
    private Method _method = Method.POST;

    public AudioAdEventTracking(String url) {
        this._url = url;
    }

    public String getUrl() {
        return this._url;
    }

    public Method getMethod() {
        return this._method;
    }

    public void setMethod(Method method) {
        this._method = method;
    }
}
