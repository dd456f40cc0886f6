/*
 * Hosts the main screen. After setting the layout it injects dependencies, binds views, installs
 * the toolbar and subscribes on the main thread to data manager state changes. When that state is
 * EXPIRED it opens the expired screen and finishes, and on each resume it may send the user to
 * accept updated terms of service. The subscription is disposed in onDestroy before the superclass
 * runs.
 */
package com.telmezo.custom.main;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class MainActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar    _toolbar;

    EventBus             _bus;
    private Disposable   _subscription;
    DataManager          _dataManager;
    TosManager           _tosManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Injection must happen before _bus is used below, and ButterKnife binding must follow
        // setContentView so that the toolbar id can be found.
        Application.injector().inject(this);
        ButterKnife.bind(this);

        // Set the toolbar
        setSupportActionBar(_toolbar);

        // Bind events
        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                            .observeOn(RxSchedulers.mainThread())
                            .subscribe(new HandleDataManagerStateChange());
    }

    @Override
    protected void onDestroy() {
        if (_subscription != null) {
            // Disposing stops events reaching a destroyed activity; nulling the field makes a
            // second call do nothing.
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Prompt the user to accept latest TOS (if any)
        if (_tosManager.shouldPromptAcceptLatestTos()) {
            NavigationHelper.openAcceptLatestTos(this);
        }
    }

    @Override
    protected Presenter onCreatePresenter() {
        return new MainPresenter();
    }

    private void _onStateChange() {
        // Every state other than EXPIRED is ignored.
        if (_dataManager.getState() != DataManager.State.EXPIRED) {
            return;
        }

        NavigationHelper.openExpired(this);
        // Finishing removes this activity, so the expired screen is left in its place.
        finish();
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/";
    }

    /**
     * Relays each event to _onStateChange; the event itself is not read, and the current state is
     * queried from _dataManager instead.
     */
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            _onStateChange();
        }
    }

}
