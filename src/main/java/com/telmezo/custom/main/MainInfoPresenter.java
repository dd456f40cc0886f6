/*
 * Fills the info tab from the show held by DataManager: the description or an empty text, the
 * host's name and the web page, with each section hidden when its value is empty. onCreate injects
 * the bus and DataManager. onViewCreated binds the views, colours the links from the application
 * record and fills the views from the current show. It then subscribes to the data-updated queue,
 * so that each new load repeats both steps on the main thread. onDestroyView disposes that
 * subscription.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.StringUtil;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Info tab: the show's description, its host and its web page, refreshed when the app data
 * changes.
 */
public class MainInfoPresenter extends Presenter {
    @BindView(R.id.main_info_description) TextView _description;
    @BindView(R.id.main_info_description_empty) View _descriptionEmpty;
    @BindView(R.id.main_info_author_section) View _authorSection;
    @BindView(R.id.main_info_author) TextView _author;
    @BindView(R.id.main_info_web_section) View _webSection;
    @BindView(R.id.main_info_web_url) TextView _webUrl;

    @Inject EventBus _bus;
    @Inject DataManager _dataManager;

    private Disposable _subscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Injection happens here, before onViewCreated, because onViewCreated reads _dataManager.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);
        // The views must be bound before _updateTheme and _hydrate touch them.
        ButterKnife.bind(this, view);

        _updateTheme();
        // getShow returns null before the first load; in that case _hydrate shows the empty text
        // and hides the host and web sections.
        _hydrate(_dataManager.getShow());

        _subscription = _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUserApplicationDataUpdated());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Disposing here stops the handler from writing into views that no longer exist; the null
        // check lets a repeated call pass harmlessly.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    private void _updateTheme() {
        ViewUtil.applyLinksColor(getActivity(), _dataManager.getApplication(), _description);
        ViewUtil.applyLinksColor(getActivity(), _dataManager.getApplication(), _webUrl);
    }

    private void _hydrate(Show show) {
        // Description, or the empty text when there is none
        String description = show != null ? show.getDescription() : null;
        boolean hasDescription = !StringUtil.isEmpty(description);

        _description.setText(description);
        _description.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
        _descriptionEmpty.setVisibility(hasDescription ? View.GONE : View.VISIBLE);

        // Host
        String author = show != null && show.getAuthor() != null ? show.getAuthor().getFullname() : null;
        _author.setText(author);
        // A show without an author, or an author with an empty full name, hides the host section.
        _authorSection.setVisibility(StringUtil.isEmpty(author) ? View.GONE : View.VISIBLE);

        // Web page
        String webUrl = show != null ? show.getWebUrl() : null;
        _webUrl.setText(webUrl);
        _webSection.setVisibility(StringUtil.isEmpty(webUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the show from the event rather than from DataManager.getShow. They match, because
     * DataManager stores the show just before it publishes the event.
     */
    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            _updateTheme();
            _hydrate(event.getData().getShow());
        }
    }
}
