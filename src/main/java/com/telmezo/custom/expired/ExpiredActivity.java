/*
 * Shows an expiry screen with two HTML-formatted hints and a button that opens the radio app for
 * the current show. It also listens on the event bus for data-manager state changes. onCreate
 * injects dependencies, binds views, fills the hints and subscribes, and onDestroy disposes that
 * subscription. Each state change is delivered on the main thread. If the data manager then
 * reports READY, the activity opens the main screen and finishes itself.
 */
package com.telmezo.custom.expired;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ExpiredActivity extends BaseActivity {
    @Inject EventBus _bus;
    @Inject CustomAppConfig _config;
    @Inject DataManager _dataManager;
    @BindView(R.id.expired_listener_hint) TextView _listenerHint;
    @BindView(R.id.expired_owner_hint) TextView _ownerHint;

    /**
     * Held so onDestroy can dispose the bus subscription; without that, the handler, and through
     * it this activity, would stay subscribed after destruction.
     */
    private Disposable _subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: injection and view binding must both finish before _hydrate and the
        // subscription, since those read the injected fields and the bound TextViews.
        super.onCreate(savedInstanceState);

        // Init layout
        setContentView(R.layout.activity_expired);

        // Init injector
        Application.injector().inject(this);

        // Bind views
        ButterKnife.bind(this);

        // Hydrate view with data
        _hydrate();

        // Watch for data manager changes
        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleDataManagerStateChange())
        ;
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make a repeated onDestroy harmless.
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    // ------------------------------------------------------
    // Private API
    // ------------------------------------------------------
    private void _hydrate() {
        // Html.fromHtml turns the markup held in the string resources into styled text for the
        // hint views.
        _listenerHint.setText(Html.fromHtml(getResources().getString(R.string.expired_listener_hint)));
        _ownerHint.setText(Html.fromHtml(getResources().getString(R.string.expired_owner_hint)));
    }

    private void _onStateChange() {
        // Any state other than READY is ignored, so the screen stays until readiness returns.
        if(_dataManager.getState() != DataManager.State.READY) {
            return;
        }

        // Open main activity whenever we get back the ready state
        NavigationHelper
            .openMain(this)
        ;

        // Finish this activity
        finish();
    }

    // ------------------------------------------------------
    // Events
    // ------------------------------------------------------
    @OnClick(R.id.expired_get_button)
    void onGetRadioClick() {
        // Open Telmezo Radio app
        NavigationHelper
            .openTelmezoRadioApp(this, _config, _dataManager.getShow())
        ;
    }

    // ------------------------------------------------------
    // Handlers
    // ------------------------------------------------------
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            // Delivered on the main thread by the observeOn in onCreate, so the navigation and
            // finish calls run on the UI thread.
            _onStateChange();
        }
    }
}
