/*
 * Holds the logged user and its API token in memory and in SharedPreferences as JSON, restores
 * both on construction and keeps ApiClient's token in step with them. Login exchanges a Facebook
 * token through UserRepository, loads the user with the new token, stores both through _store and
 * then publishes AUTH_SUCCESS. Logout clears memory, ApiClient and preferences, then publishes
 * LOGOUT. syncUser reloads the user and publishes LoggedUserUpdatedEvent. Fire-and-forget requests
 * such as blocking a user or registering a push token go through _send, which only logs their
 * outcome.
 */
package com.telmezo.data.managers;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The logged user and its API token, kept in SharedPreferences. The token is handed to ApiClient,
 * which sends it with every request.
 */
public class UserManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserManager.class);

    private static final String KEY_USER = "logged_user";
    private static final String KEY_API_TOKEN = "logged_user_api_token";

    private final UserRepository _repository;
    private final EventBus _bus;
    private final ApiClient _api;
    private final SharedPreferences _preferences;

    /**
     * _user and _apiToken are set together by _store and cleared together by logout. A non-null
     * _user is what counts as logged in.
     */
    private User _user;
    private ApiToken _apiToken;

    public UserManager(UserRepository repository, EventBus bus, ApiClient api, SharedPreferences preferences) {
        _repository = repository;
        _bus = bus;
        _api = api;
        _preferences = preferences;

        // State from the previous run is restored here. The token is handed to ApiClient right
        // away so requests made after startup carry it.
        _user = JsonUtil.safeJsonDecode(_preferences.getString(KEY_USER, null), UserJsonParser.DECODER);
        _apiToken = JsonUtil.safeJsonDecode(_preferences.getString(KEY_API_TOKEN, null), ApiTokenJsonParser.DECODER);

        _api.setApiToken(_apiToken);
    }

    public User getLoggedUser() {
        return _user;
    }

    /**
     * 0 when nobody is logged in.
     */
    public int getLoggedUserId() {
        // Reads the field once, so a logout between the check and the call cannot leave a null to
        // dereference.
        User user = _user;

        return user != null ? user.getUserId() : 0;
    }

    public boolean isUserLogged() {
        return _user != null;
    }

    public ApiToken getApiToken() {
        return _apiToken;
    }

    /**
     * Exchanges a Facebook access token for an API token, loads the user and logs it in. Emits the
     * logged user on the main thread, after AuthStateChangeEvent AUTH_SUCCESS.
     */
    public Observable<User> loginWithFacebook(String facebookAccessToken) {
        // Two requests in a chain: the Facebook token is exchanged for an API token, then the user
        // is loaded with that token. _store runs on the io thread before the result moves to the
        // main thread, so the user already counts as logged in when AUTH_SUCCESS is published.
        // Nothing happens until the caller subscribes.
        return _repository.loginFacebook(facebookAccessToken)
            .flatMap(new Function<ApiToken, Observable<User>>() {
                @Override
                public Observable<User> apply(final ApiToken token) {
                    return _repository.getMe(token).doOnNext(new Consumer<User>() {
                        @Override
                        public void accept(User user) {
                            _store(user, token);
                        }
                    });
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .doOnNext(new Consumer<User>() {
                @Override
                public void accept(User user) {
                    LOGGER.info("User " + user.getUserId() + " logged in");
                    // FcmManager reacts to this by registering its push token, which only works
                    // because isUserLogged is already true at this point.
                    _bus.publish(EventQueues.AUTH_STATUS_CHANGE, new AuthStateChangeEvent(AuthStateChangeEvent.State.AUTH_SUCCESS));
                }
            });
    }

    public void logout() {
        // Without a logged user nothing is cleared and no LOGOUT event is published.
        if (_user == null) {
            return;
        }

        LOGGER.info("User " + _user.getUserId() + " logged out");

        _user = null;
        _apiToken = null;
        // ApiClient stops sending the old token at once, while the preferences removal is applied
        // asynchronously.
        _api.setApiToken(null);
        _preferences.edit().remove(KEY_USER).remove(KEY_API_TOKEN).apply();

        _bus.publish(EventQueues.AUTH_STATUS_CHANGE, new AuthStateChangeEvent(AuthStateChangeEvent.State.LOGOUT));
    }

    /**
     * Reloads the logged user from the API and publishes LoggedUserUpdatedEvent.
     */
    @SuppressLint("CheckResult")
    public void syncUser() {
        // The token is captured so the response can be compared with the state current when the
        // request started.
        final ApiToken token = _apiToken;

        if (token == null) {
            return;
        }

        _repository.getMe(token)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<User>() {
                @Override
                protected void _onNext(User user) {
                    // A logout (or another login) while loading wins
                    if (token != _apiToken) {
                        return;
                    }

                    _store(user, token);
                    _bus.publish(EventQueues.LOGGED_USER_UPDATE, new LoggedUserUpdatedEvent(user));
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.error("Error while syncing the logged user: " + e.getMessage(), e);
                }
            });
    }

    /**
     * A web URL that opens with the logged user signed in.
     */
    public Observable<String> getAuthenticatedUrl(String url) {
        return _repository.getAuthenticatedUrl(url).subscribeOn(RxSchedulers.io());
    }

    /**
     * Blocks a user from the chats of the logged user's show.
     */
    public void blockUser(User user) {
        _send(_repository.blockUser(user), "Block of user " + user.getUserId());
    }

    /**
     * Registers the device's push token for the logged user.
     */
    public void registerPushToken(String token) {
        // Skipped while logged out or without a token. FcmManager calls again after each login.
        if (!isUserLogged() || token == null) {
            return;
        }

        _send(_repository.registerDevice(token), "Push token registration");
    }

    /**
     * Subscribes immediately on the io thread and only logs completion or failure; the caller
     * receives no result.
     */
    @SuppressLint("CheckResult")
    private void _send(Observable<Void> request, final String what) {
        request
            .subscribeOn(RxSchedulers.io())
            .subscribe(new DefaultObserver<Void>() {
                @Override
                protected void _onComplete() {
                    LOGGER.info(what + " done");
                }

                @Override
                protected void _onError(Throwable e) {
                    LOGGER.warn(what + " failed: " + e.getMessage());
                }
            });
    }

    /**
     * synchronized serializes calls that come from the io thread (login) and the main thread
     * (sync). Preferences are written first. Even when encoding fails and only a log line is
     * written, the in-memory user, token and ApiClient token are still replaced.
     */
    private synchronized void _store(User user, ApiToken token) {
        try {
            _preferences.edit()
                .putString(KEY_USER, UserJsonParser.ENCODER.encode(user).toString())
                .putString(KEY_API_TOKEN, ApiTokenJsonParser.ENCODER.encode(token).toString())
                .apply();
        } catch (Exception e) {
            LOGGER.error("Unable to save the logged user: " + e.getMessage(), e);
        }

        _user = user;
        _apiToken = token;
        _api.setApiToken(token);
    }
}
