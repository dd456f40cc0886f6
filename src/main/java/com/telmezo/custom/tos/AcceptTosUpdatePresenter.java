/*
 * Runs the terms flow in a JavaScript-enabled WebView, loading an authenticated form of the logged
 * user's pending terms URL. Two marker URLs come from that URL's query: a finished page containing
 * the done marker syncs the user, so the activity can close. Navigating to the exit marker instead
 * opens its authenticated form through NavigationHelper and logs out. A missing terms URL or a
 * failed URL request finishes the flow. onCreate must inject _userManager before onViewCreated
 * uses it.
 */
package com.telmezo.custom.tos;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcceptTosUpdatePresenter extends Presenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(AcceptTosUpdatePresenter.class);

    @BindView(R.id.tos_webview)
    WebView _webview;

    @Inject
    UserManager _userManager;

    /**
     * Written in onViewCreated and read by the web view client callbacks; null disables that exit
     * point.
     */
    private String _doneUrl;
    private String _exitUrl;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Fills _userManager, which onViewCreated dereferences.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);
        // Fills _webview, which _configureWebview needs.
        ButterKnife.bind(this, view);

        // Configure the webview
        _configureWebview();

        // Load the URL and listen to the events
        String url = _userManager.getLoggedUser().getAcceptLatestTosUrl();

        if (url == null) {
            // No pending terms, so nothing is shown and the flow ends.
            _onFlowAborted();
            return;
        }

        Uri uri = Uri.parse(url);
        // Both markers come from the terms URL itself. For example,
        // ?redirect_url=X&delete_account_url=Y gives done X and exit Y. A missing parameter leaves
        // its field null, and that exit point is never reached.
        _doneUrl = uri.getQueryParameter("redirect_url");
        _exitUrl = uri.getQueryParameter("delete_account_url");

        // The page is loaded from the authenticated URL, not the raw one, and the result is
        // handled on the main thread, where WebView calls belong.
        _userManager.getAuthenticatedUrl(url)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    protected void _onNext(String url) {
                        _webview.loadUrl(url);
                    }

                    @Override
                    protected void _onError(@NonNull Throwable t) {
                        // Any failure to get the URL ends the flow.
                        _onFlowAborted();
                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void _configureWebview() {
        _webview.getSettings().setJavaScriptEnabled(true);

        // Catch the callback
        _webview.setWebViewClient(new WebViewClient() {
            // Shared by both platform overloads. The match is a substring test, for example exit
            // x/delete also matches x/delete?step=2. Returning true stops the web view from
            // loading that page itself.
            private boolean shouldOverrideUrlLoading(String url) {
                if(_exitUrl != null && url.contains(_exitUrl)) {
                    _onFlowExited();
                    return true;
                }

                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoading(url);
            }

            // Used from Lollipop on, with the URL taken from the request.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOGGER.debug("loaded " + url);

                // Checked only after the page has finished loading, so the done page is shown and
                // the same substring test applies.
                if(_doneUrl != null && url.contains(_doneUrl)) {
                    _onFlowCompleted();
                }
            }
        });
    }

    private void _onFlowCompleted() {
        LOGGER.info("Flow completed.");

        // Update the user so that AcceptTosUpdateActivity will be automatically finished
        _userManager.syncUser();
    }

    /**
     * Reached for a missing terms URL and for failed authenticated URL requests.
     */
    private void _onFlowAborted() {
        LOGGER.warn("Flow terminated unexpectedly.");
        finish();
    }

    private void _onFlowExited() {
        LOGGER.info("Flow reached EXIT url.");

        // The exit URL is authenticated before it is opened outside the web view; logout follows
        // only after it was opened, and a failure aborts the flow.
        _userManager.getAuthenticatedUrl(_exitUrl)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    protected void _onNext(String authUrl) {
                        NavigationHelper.openUrl(getActivity(), authUrl);
                        _userManager.logout();
                    }

                    @Override
                    protected void _onError(@NonNull Throwable t) {
                        _onFlowAborted();
                    }
                });
    }
}
