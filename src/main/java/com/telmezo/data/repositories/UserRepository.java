package com.telmezo.data.repositories;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.http.HttpResponseParser;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * A repository for the users: sign in, the logged user, authenticated web URLs, blocks, devices.
 */
public class UserRepository {

    private final ApiClient _api;

    private final CustomAppConfig _config;

    public UserRepository(ApiClient api, CustomAppConfig config) {
        _api = api;
        _config = config;
    }

    /**
     * Exchanges a Facebook access token for an API token.
     */
    public Observable<ApiToken> loginFacebook(String facebookAccessToken) {
        ApiClient.RequestBuilder<ApiToken> builder = new ApiClient.RequestBuilder<>();
        builder.post();
        builder.route("oauth_token");
        builder.bodyParams(ObjectUtil.mapStrings(
                "grant_type", "facebook",
                "facebook_access_token", facebookAccessToken,
                "application_id", _config.getApiAppId()
        ));
        // Nobody is logged in yet: no token goes with this call
        builder.auth(new ApiToken(null));
        builder.parser(ApiTokenJsonParser.PARSER);

        return _api.request(builder);
    }

    /**
     * Returns the user owning the token.
     */
    public Observable<User> getMe(ApiToken token) {
        ApiClient.RequestBuilder<User> builder = new ApiClient.RequestBuilder<>();
        builder.get();
        builder.route("me");
        builder.auth(token);
        builder.parser(new ApiResponseEntityParser<User>(UserJsonParser.PARSER, "user"));

        return _api.request(builder);
    }

    /**
     * Returns a URL opening the given web URL with the logged user signed in.
     */
    public Observable<String> getAuthenticatedUrl(String url) {
        ApiClient.RequestBuilder<String> builder = new ApiClient.RequestBuilder<>();
        builder.post();
        builder.route("authenticated_url");
        builder.bodyParams(ObjectUtil.mapStrings("url", url));
        builder.parser(new HttpResponseParser<String>() {
            @Override
            public String parse(Headers headers, String body) throws Exception {
                return new JSONObject(body).getString("url");
            }
        });

        return _api.request(builder);
    }

    /**
     * Blocks the user from the chats of the logged user.
     */
    public Observable<Void> blockUser(User user) {
        ApiClient.RequestBuilder<Void> builder = new ApiClient.RequestBuilder<>();
        builder.post();
        builder.route("user_block");
        builder.bodyParams(ObjectUtil.mapStrings("user_id", user.getUserId()));

        return _api.request(builder);
    }

    /**
     * Registers the push token of this device for the logged user.
     */
    public Observable<Void> registerDevice(String pushToken) {
        ApiClient.RequestBuilder<Void> builder = new ApiClient.RequestBuilder<>();
        builder.post();
        builder.route("devices");
        builder.bodyParams(ObjectUtil.mapStrings("token", pushToken));

        return _api.request(builder);
    }
}
