/*
 * Drives the Facebook sign-in page hosted by AuthActivity. The SDK callback is registered on
 * create, and the first view creation starts the login with the required permissions followed by
 * the optional ones. The SDK answers through the activity results AuthActivity forwards, into
 * HandleFacebookLogin, which either shows an error with the retry button or passes the access
 * token to UserManager. Each attempt starts the activity's loading indicator, and _showError is
 * the place that stops it.
 */
package com.telmezo.custom.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the Facebook login and signs the user in with the token it hands back. On success
 * UserManager publishes AUTH_SUCCESS, which closes AuthActivity; on failure the page shows the
 * reason and a retry button.
 */
public class AuthFacebookPresenter extends Presenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthFacebookPresenter.class);

    /**
     * The login fails if the user declines any of these.
     */
    private final List<String> _requiredPermissions;
    /**
     * Asked for as well, but they may be declined.
     */
    private final List<String> _optionalPermissions;

    /**
     * Created and registered on create, fed by onActivityResult, unregistered on destroy.
     */
    private CallbackManager _callbackManager;
    /**
     * The pending sign-in with the token; it is disposed before a new one starts and on destroy.
     */
    private Disposable _loginSubscription;

    private TextView _message;
    private View _retry;

    public AuthFacebookPresenter(List<String> requiredPermissions, List<String> optionalPermissions) {
        // The lists may be fixed-size (Arrays.asList), so they are only read.
        _requiredPermissions = requiredPermissions;
        _optionalPermissions = optionalPermissions;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Registered before any login starts, so that the answer to the first attempt reaches
        // HandleFacebookLogin.
        _callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(_callbackManager, new HandleFacebookLogin());
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        _message = view.findViewById(R.id.auth_facebook_message);
        _retry = view.findViewById(R.id.auth_facebook_retry);
        _retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _login();
            }
        });

        // The login starts as soon as the page is shown, not again when it is recreated.
        if (savedInstanceState == null) {
            _login();
        } else {
            // A recreated page does not start a second login; it shows the generic error so that
            // the user can retry.
            _showError(R.string.auth_facebook_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // AuthActivity forwards its results here; the Facebook login screen answers through them.
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // LoginManager is a shared instance, so the callback is removed to stop results from
        // reaching this destroyed presenter.
        LoginManager.getInstance().unregisterCallback(_callbackManager);

        if (_loginSubscription != null) {
            _loginSubscription.dispose();
            _loginSubscription = null;
        }

        super.onDestroy();
    }

    // ------------------------------------------------------
    // Private API
    // ------------------------------------------------------

    private void _login() {
        _message.setText(R.string.auth_facebook_connecting);
        _retry.setVisibility(View.GONE);
        // Paired with stopLoading in _showError; on success the activity closes instead.
        _getAuthActivity().startLoading();

        // Copied into a new list because the inputs may be fixed-size. Optional entries already
        // present are skipped, e.g. required [public_profile] and optional [email, public_profile]
        // give [public_profile, email].
        List<String> permissions = new ArrayList<>(_requiredPermissions);
        for (String permission : _optionalPermissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }

        // The SDK's answer arrives through onActivityResult and the callback manager.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissions);
    }

    private void _onFacebookToken(String accessToken) {
        // Any earlier sign-in is dropped, so that only the latest attempt can report an error.
        if (_loginSubscription != null) {
            _loginSubscription.dispose();
        }

        // Success needs no handling here: UserManager publishes AUTH_SUCCESS and the activity
        // closes with result 2.
        // AuthActivity, the only host of this page, holds the injected UserManager.
        UserManager userManager = _getAuthActivity()._userManager;
        // Results are observed on the main thread because the error path updates views.
        _loginSubscription = userManager.loginWithFacebook(accessToken)
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<User>() {
                @Override
                protected void _onError(Throwable t) {
                    LOGGER.warn("Unable to sign in with the Facebook token: " + t.getMessage());
                    _showError(R.string.auth_login_error);
                }
            });
    }

    private void _showError(int messageRes) {
        _getAuthActivity().stopLoading();
        _message.setText(messageRes);
        _retry.setVisibility(View.VISIBLE);
    }

    /**
     * The cast relies on AuthActivity being the host of this presenter.
     */
    private AuthActivity _getAuthActivity() {
        return (AuthActivity) getActivity();
    }

    // ------------------------------------------------------
    // Subclasses
    // ------------------------------------------------------

    private class HandleFacebookLogin implements FacebookCallback<LoginResult> {
        @Override
        public void onSuccess(LoginResult result) {
            // A required permission the user declined makes the login useless.
            for (String permission : _requiredPermissions) {
                // Only required permissions count here; a declined optional one still lets the
                // login go on.
                if (result.getRecentlyDeniedPermissions().contains(permission)) {
                    _showError(R.string.auth_facebook_permissions_error);
                    return;
                }
            }

            _onFacebookToken(result.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            // Cancelling the SDK screen shows its own message, with the retry button.
            _showError(R.string.auth_facebook_cancelled);
        }

        @Override
        public void onError(FacebookException error) {
            LOGGER.warn("Facebook login failed: " + error.getMessage());
            _showError(R.string.auth_facebook_error);
        }
    }
}
