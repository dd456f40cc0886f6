/*
 * Holds an OAuth2 token. The access token is fixed at construction, and the other fields are set
 * later through chained setters that return the same instance. It is Serializable.
 */
package com.telmezo.data.api;

import java.io.Serializable;

/**
 * OAuth2 token. A null access token means an anonymous request.
 */
public class ApiToken implements Serializable {
    /**
     * A fixed id lets stored instances deserialize after recompiling, as long as the fields stay
     * compatible.
     */
    static final long serialVersionUID = 1l;

    private final String _accessToken;
    private String _tokenType;
    /**
     * A Long rather than a long, so null can stand for an unknown expiry.
     */
    private Long _expiresIn;
    private String _scope;
    private String _refreshToken;

    public ApiToken(String accessToken) {
        _accessToken = accessToken;
    }

    public String getAccessToken() {
        return _accessToken;
    }

    public String getTokenType() {
        return _tokenType;
    }

    public ApiToken setTokenType(String tokenType) {
        _tokenType = tokenType;
        return this;
    }

    public Long getExpiresIn() {
        return _expiresIn;
    }

    public ApiToken setExpiresIn(Long expiresIn) {
        _expiresIn = expiresIn;
        return this;
    }

    public String getScope() {
        return _scope;
    }

    public ApiToken setScope(String scope) {
        _scope = scope;
        return this;
    }

    public String getRefreshToken() {
        return _refreshToken;
    }

    public ApiToken setRefreshToken(String refreshToken) {
        _refreshToken = refreshToken;
        return this;
    }
}
