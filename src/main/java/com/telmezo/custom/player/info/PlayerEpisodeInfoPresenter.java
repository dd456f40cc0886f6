/*
 * Fills the episode info view with the episode it was given as soon as it is injected and bound,
 * then fetches a fresh copy from the repository and redraws when that copy arrives. It also
 * recolours the description's links from the user application data, at start and whenever the bus
 * reports that this data changed. Both subscriptions are held in fields so onDestroyView can
 * dispose them. After disposal, late results no longer reach the handlers that touch the views.
 * The download button hands the current episode to NavigationHelper.
 */
package com.telmezo.custom.player.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class PlayerEpisodeInfoPresenter extends Presenter {

    @Inject
    EventBus _bus;

    @Inject
    DataManager _dataManager;

    @Inject
    CustomAppConfig _config;

    @Inject
    ImageLoader _imageLoader;

    @Inject
    EpisodeRepository _repository;

    @BindView(R.id.player_info_episode_image)
    ImageView _episodeImage;
    @BindView(R.id.player_info_episode_title)
    TextView _episodeTitle;
    @BindView(R.id.player_info_published_date)
    TextView _publishedAt;
    @BindView(R.id.player_info_episode_description)
    TextView _episodeDescription;
    @BindView(R.id.player_info_episode_description_empty)
    TextView _empty;
    @BindView(R.id.player_info_episode_download)
    Button _downloadButton;

    /**
     * Disposed and nulled in onDestroyView; it keeps theme updates flowing only while the view
     * exists.
     */
    private Disposable _busSubscription;
    private Disposable _reloadSubscription;
    /**
     * Starts as the constructor argument and is replaced by the repository result, so later
     * redraws and clicks use the fresh copy.
     */
    private Episode _episode;

    public PlayerEpisodeInfoPresenter(Episode episode) {
        _episode = episode;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Injection has to happen here, before onViewCreated uses _bus, _dataManager, _imageLoader
        // and _repository.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Binding has to come before _updateTheme and _hydrate, since both write to the bound view
        // fields.
        ButterKnife.bind(this, view);

        _updateTheme();
        _hydrate();
        // _hydrate draws the passed-in episode first so the view isn't blank while _reload
        // fetches; HandleEpisodeLoad redraws once the fetch completes.
        _reload();

        // observeOn delivers each event on the main thread because the handler changes a view.
        _busSubscription = _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUserApplicationDataUpdated());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Both subscriptions are disposed before super tears the view down, so neither handler
        // runs against released views. Nulling the fields makes a repeated call harmless.
        if (_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }

        if (_reloadSubscription != null) {
            _reloadSubscription.dispose();
            _reloadSubscription = null;
        }

        super.onDestroyView(activity);
    }

    private void _updateTheme() {
        UserApplication app = _dataManager.getApplication();
        ViewUtil.applyLinksColor(getActivity(), app, _episodeDescription);
    }

    private void _hydrate() {
        // General infos
        _imageLoader.loadThumbnail(getActivity(), _episode.getImageOriginalUrl(), _episodeImage);

        _episodeTitle.setText(_episode.getTitle());

        // Computed once from the publish date; it picks the long or short format in both branches
        // below.
        boolean showFullDate = FormatUtil.isHumanPreciseDate(_episode.getPublishedAtDate());

        // Non-stop lives hide the date. Other lives show a start time, plus the long date when
        // showFullDate holds. Everything else shows a publish date.
        if (_episode.isNonStopLive()) {
            _publishedAt.setVisibility(View.GONE);
        } else if (_episode.isLive()) {
            _publishedAt.setText(showFullDate
                ? String.format(
                    getResources().getString(R.string.player_episode_info_started_at_format),
                    FormatUtil.formatHumanLongDate(getActivity(), _episode.getPublishedAtDate()),
                    FormatUtil.formatHumanTime(getActivity(), _episode.getPublishedAtDate()))
                : String.format(
                    getResources().getString(R.string.player_episode_info_started_at_short_format),
                    FormatUtil.formatHumanTime(getActivity(), _episode.getPublishedAtDate())));
            _publishedAt.setVisibility(View.VISIBLE);
        } else {
            // Both templates receive the same long-date argument; only the resource string changes
            // with showFullDate.
            _publishedAt.setText(String.format(
                getResources().getString(showFullDate
                    ? R.string.player_episode_info_published_at_format
                    : R.string.player_episode_info_published_at_short_format),
                FormatUtil.formatHumanLongDate(getActivity(), _episode.getPublishedAtDate())));
            _publishedAt.setVisibility(View.VISIBLE);
        }

        // Action cabability
        _downloadButton.setVisibility(_episode.canDownload() ? View.VISIBLE : View.GONE);

        // Description
        String description = _episode.getDescription();
        // Exactly one of the description and the empty placeholder ends up visible.
        boolean hasDescription = !StringUtil.isEmpty(description);

        _episodeDescription.setText(description);
        _episodeDescription.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
        _empty.setVisibility(hasDescription ? View.GONE : View.VISIBLE);
    }

    private void _reload() {
        // The fetch is subscribed on the io scheduler, and its result is delivered on the main
        // thread, where HandleEpisodeLoad redraws.
        _reloadSubscription = _repository.getEpisode(_episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleEpisodeLoad());
    }

    @OnClick(R.id.player_info_episode_download)
    void onDownloadClick() {
        // Uses _episode, which is the reloaded copy once HandleEpisodeLoad has run.
        NavigationHelper.downloadEpisode(getActivity(), _config, _episode);
    }

    private class HandleUserApplicationDataUpdated
        extends DefaultConsumer<UserApplicationDataUpdatedEvent> {

        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            _updateTheme();
        }
    }

    private class HandleEpisodeLoad extends DefaultConsumer<Episode> {

        @Override
        protected void _accept(Episode result) {
            // _hydrate rewrites every field, including the download button's visibility, so the
            // fresh copy fully replaces the first drawing.
            _episode = result;
            _hydrate();
        }
    }
}
