/*
 * Hosts the sign-in flow: a toolbar, a progress bar, and a frame into which fragments are swapped.
 * On first creation it places AuthWallFragment in the frame, and later screens are pushed onto the
 * back stack through showFragment. The activity finishes with RESULT_LOGGED_IN either when an
 * AUTH_SUCCESS event arrives on the auth queue or when onResume finds the user already logged in.
 * startLoading and stopLoading set a shared _loading flag. That flag shows the progress bar,
 * blocks back navigation, and is kept across recreation through the saved state bundle.
 */
package com.telmezo.custom.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AuthActivity extends BaseActivity {

    @Inject EventBus _bus;
    @Inject UserManager _userManager;

    @BindView(R.id.auth_toolbar) Toolbar _toolbar;
    @BindView(R.id.auth_progress) ProgressBar _progress;

    private Disposable _subscription;
    private boolean _loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes before _updateTheme, which reads _dataManager. Binding comes before
        // _prepareToolbar and _updateTheme, which use the bound views.
        Application.injector().inject(this);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);

        this._prepareToolbar();

        // Apply style from application
        _updateTheme();

        // Add the wall and transition to a initial page if we are on this activity for the first time.
        if (_getCurrentFragment() == null) {
            // Show the beginning of the auth flow to the user.
            Fragment initFragment = new AuthWallFragment();

            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction tr = fragmentManager.beginTransaction();

            tr.replace(R.id.auth_frame, initFragment);
            tr.commit();

            // Applies the replace at once instead of on a later main-thread pass, so the wall
            // fragment is in place before onCreate returns.
            fragmentManager.executePendingTransactions();
        }

        // Listen to user's auth changes
        _subscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());

        // Restore the loading state
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; the progress bar is
            // refreshed right away so it reflects the restored flag.
            _loading = savedInstanceState.getBoolean("is_loading");
            _updateLoadingUIState();
        }

        // Sets a default result of 3 with the launching intent. It stays unless onResume or the
        // auth-success handler replaces it with RESULT_LOGGED_IN before finishing.
        this.setResult(3, this.getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In case the user is already logged, do not keep him inside authentication activity.
        if (_userManager.isUserLogged()) {
            // The result is set before finish() so the caller receives RESULT_LOGGED_IN.
            this.setResult(RESULT_LOGGED_IN, this.getIntent());
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_loading", _loading);
    }

    @Override
    protected void onDestroy() {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    /**
     * Replaces the frame's fragment and records the change on the back stack, so Back pops to the
     * previous screen with the reverse slide animations. commitAllowingStateLoss lets this run
     * even after state was saved, though such a change may then be lost on recreation.
     * executePendingTransactions applies it immediately.
     */
    public void showFragment(BaseFragment fragment) {

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.auth_frame, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Avoid back button when operation in progress.
        if (_loading)
            return;

        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it is blocked while loading just
        // like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward the result to the fragment currently shown in the auth frame.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.auth_frame);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the progress bar. Back navigation is ignored while loading.
     */
    protected void startLoading() {
        _loading = true;
        _updateLoadingUIState();
    }

    /**
     * Hides the progress bar and allows back navigation again.
     */
    protected void stopLoading() {
        _loading = false;
        _updateLoadingUIState();
    }

    private Fragment _getCurrentFragment() {
        return this.getSupportFragmentManager().findFragmentById(R.id.auth_frame);
    }

    /**
     * Visibility follows only _loading, so any caller that changes the flag must call this
     * afterwards, as startLoading, stopLoading and onCreate do.
     */
    private void _updateLoadingUIState() {
        if (_loading) {
            _progress.setVisibility(View.VISIBLE);
        } else {
            _progress.setVisibility(View.GONE);
        }
    }

    private void _prepareToolbar() {
        // Use the toolbar as action bar.
        setSupportActionBar(_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    private void _updateTheme() {
        // Apply theme from Application
        final UserApplication application = _dataManager.getApplication();
        ViewUtil.applyColor(this, application, _toolbar);
        ViewUtil.applyColor(this, application, _progress);
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        /**
         * Any state other than AUTH_SUCCESS is ignored.
         */
        @Override protected void _accept(AuthStateChangeEvent event) {
            if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS)
                return;

            AuthActivity.this.setResult(RESULT_LOGGED_IN, AuthActivity.this.getIntent());
            AuthActivity.this.finish();
        }
    }
}
