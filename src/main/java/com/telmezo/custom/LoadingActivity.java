/*
 * Gates app start-up on the data manager's state. onCreate subscribes to state-change events on
 * the main thread and then reads the current state once. Both paths run _updateState, which either
 * forwards to the main or expired screen and finishes, or switches between a progress view and a
 * tappable error view. Tapping the error view calls init() on the data manager again, and the
 * state changes that follow arrive through the same subscription. The subscription is disposed in
 * onDestroy.
 */
package com.telmezo.custom;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LoadingActivity extends BaseActivity {

    @Inject EventBus _bus;
    @Inject DataManager _dataManager;

    @BindView(R.id.loading_progress) View _loading;
    @BindView(R.id.loading_error) View _errorView;

    private Disposable _subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        // Injection and binding both finish before the subscription and _updateState use _bus,
        // _dataManager and the two views.
        setContentView(R.layout.activity_loading);
        Application.injector().inject(this);
        ButterKnife.bind(this);

        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleDataManagerStateChange());

        // The current state is read once after subscribing, because the bus only reports later
        // changes and a change made in between must not be missed. The handler ignores the
        // event's contents and just calls getState() again.
        _updateState();
    }

    @Override
    protected void onDestroy() {
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    /**
     * Retry only restarts initialisation; the views change when the resulting state-change event
     * arrives, not here.
     */
    @OnClick(R.id.loading_error)
    void onRetryClick(View clickedView) {
        _dataManager.init();
    }

    ///////////////////////////////////////////////////////////////////////////
    // PRIVATE INTERNAL METHODS
    ///////////////////////////////////////////////////////////////////////////
    private void _updateState() {
        // READY and EXPIRED leave this screen; the loading states and ERROR only swap which of the
        // two views is visible, so calling this twice with the same state does no harm.
        switch(_dataManager.getState()) {
            case READY:
                NavigationHelper.openMain(this);
                finish();
                break;

            case EXPIRED:
                NavigationHelper.openExpired(this);
                finish();
                break;

            case INITIALIZING:
            case UNINITIALIZED:
                _loading.setVisibility(View.VISIBLE);
                _errorView.setVisibility(View.GONE);
                break;

            case ERROR:
                _loading.setVisibility(View.GONE);
                _errorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * observeOn puts each event on the main thread, so the handler can touch views and call finish
     * directly.
     */
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override protected void _accept(DataManagerStateChangeEvent event) {
            // A change that came while onCreate read the state may already have opened the next
            // screen.
            if(!isFinishing()) {
                _updateState();
            }
        }
    }
}
