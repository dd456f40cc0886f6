/*
 * Shows a blocking screen that stays open until the logged user has accepted the latest terms,
 * leaving the page itself to the presenter it creates. In onCreate it listens on three event bus
 * queues, all delivered on the main thread, and finishes when one of them reports the end of the
 * flow: an updated user with no pending terms URL, an auth LOGOUT, or data EXPIRED. Back
 * navigation does nothing. The options menu offers logout and a support email when they apply.
 * Listening starts in onCreate and is disposed in onDestroy.
 */
package com.telmezo.custom.tos;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AcceptTosUpdateActivity extends BaseActivity {

    @Inject
    EventBus _bus;

    @Inject
    DataManager _dataManager;

    @Inject
    UserManager _userManager;

    @Inject
    CustomAppSupportManager _supportManager;

    @BindView(R.id.tos_toolbar)
    Toolbar _toolbar;

    /**
     * Holds all three bus subscriptions as one CompositeDisposable, so a single dispose in
     * onDestroy cancels every listener.
     */
    private Disposable _busSubscription;

    /**
     * The returned presenter loads the terms page into the web view and reacts to its completion
     * or exit URLs.
     */
    @Override
    protected Presenter onCreatePresenter() {
        return new AcceptTosUpdatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the subscriptions below, which dereference _bus.
        Application.injector().inject(this);

        setContentView(R.layout.tos_activity);
        // Binding fills _toolbar, so it must come before setSupportActionBar; otherwise a null
        // toolbar would be passed.
        ButterKnife.bind(this);

        setSupportActionBar(_toolbar);
        // No up arrow, to match the disabled back button, since leaving is only allowed through
        // the bus events.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Subscribe to user updates, logout and data expiration
        _busSubscription = new CompositeDisposable(
            _bus.queue(EventQueues.LOGGED_USER_UPDATE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleLoggedUserUpdate()),

            _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthStateChange()),

            _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDataManagerStateChange())
        );
    }

    @Override
    protected void onDestroy() {
        // The null check also makes a second onDestroy call harmless, because the field is cleared
        // after the first dispose.
        if(_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_accept_terms, menu);

        // Logout is offered only while a user is logged in.
        MenuItem logoutItem = menu.findItem(R.id.action_logout);
        logoutItem.setVisible(_userManager.isUserLogged());

        MenuItem helpItem = menu.findItem(R.id.action_help);
        // Help needs both an application object and a help email, for example an application with
        // a null email hides the item.
        helpItem.setVisible(_dataManager.getApplication() != null && _dataManager.getApplication().getHelpEmail() != null);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_help) {
            // The email intent is built on the io scheduler and shown on the main thread, wrapped
            // in a chooser titled with the support string.
            _supportManager.createSupportEmailIntent().subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<Intent>() {
                @Override
                protected void _onNext(Intent intent) {
                    AcceptTosUpdateActivity.this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.support_title)));
                }
            });

            return true;
        } else if (id == R.id.action_logout) {
            // Logging out does not close the screen here; it closes only if a LOGOUT auth event
            // then arrives through HandleAuthStateChange.
            _userManager.logout();
            return true;
        }

        // Any other item falls through to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/accept-terms";
    }


    /**
     * Not calling super keeps the user on the screen; only the three event handlers or the
     * presenter can close it.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * A non-null terms URL on the updated user means terms are still pending, so the screen stays;
     * null means none remain.
     */
    private class HandleLoggedUserUpdate extends DefaultConsumer<LoggedUserUpdatedEvent> {
        @Override
        protected void _accept(LoggedUserUpdatedEvent event) {
            // The user accepted all terms, so this activity can be finished
            if(event.getUser().getAcceptLatestTosUrl() == null) {
                finish();
            }
        }
    }

    /**
     * Any state other than EXPIRED is ignored.
     */
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            // Finish the activity in case the data expired
            if(event.getState() == DataManager.State.EXPIRED) {
                finish();
            }
        }
    }

    /**
     * Other auth states leave the screen open.
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Finish the activity on auth logout
            if(event.getState() == AuthStateChangeEvent.State.LOGOUT) {
                finish();
            }
        }
    }
}
