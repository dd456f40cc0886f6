/*
 * Drives the main episode list. At construction it takes the show from the data manager, then
 * gives the list base class a pager over that show's episodes, a MainEpisodesAdapter for the same
 * show and a linear layout. While the view exists it listens for user application data updates and
 * rebinds every row, and it disposes that subscription in onDestroyView.
 */
package com.telmezo.custom.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.ListPresenter;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class MainEpisodesPresenter extends ListPresenter<Episode> {

    private final DataManager      _dataManager;
    private       Show             _show;

    ApiClient        _apiClient;
    EpisodeRepository _repository;
    EventBus          _bus;
    private Disposable _subscription;


    public MainEpisodesPresenter(DataManager dataManager) {
        super(dataManager);
        _dataManager = dataManager;

        // Injection runs in the constructor so that _apiClient, _repository and _bus are set
        // before the factory methods and onViewCreated use them.
        Application.injector().inject(this);
        // The show is read only once, so a later change to the data manager's show does not reach
        // this presenter's pager or adapter.
        _show = _dataManager.getShow();
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedState) {
        super.onViewCreated(activity, view, savedState);

        // Handled on the main thread because the handler touches the adapter.
        _subscription = _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                            .observeOn(RxSchedulers.mainThread())
                            .subscribe(new HandleUserApplicationDataUpdated());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    @Override
    protected Pager<Episode> _createPager() {
        // The pager is built from the injected API client and repository together with the show
        // captured at construction.
        return new MainEpisodesPager(_apiClient, _show, _repository);
    }

    @Override
    protected RxAdapter<Episode, ?> _createAdapter() {
        return new MainEpisodesAdapter(_show);
    }

    @Override
    protected RecyclerView.LayoutManager _createLayoutManager(Context context) {
        // A LinearLayoutManager built from only a context lays rows out vertically.
        return new LinearLayoutManager(context);
    }

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {

        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            // The event is not read; every row is rebound, since a data update may affect any
            // episode's display.
            getAdapter().notifyDataSetChanged();
        }
    }

}
