/*
 * Drives the chapters screen for one episode: it creates the adapter, fills it with the episode's
 * chapters and keeps the playing chapter marked while the screen is started. The order of calls
 * matters. onCreate injects dependencies and creates the adapter. onViewCreated binds views,
 * attaches the adapter and loads the chapters. onStart starts a poll of playback every 250 ms,
 * which onStop or onDestroyView disposes. The playing chapter comes from the playback position and
 * is null whenever playback is not playing. The adapter reports back through onAdapterFinish,
 * which calls finish.
 */
package com.telmezo.custom.player.chapters;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlayerChaptersPresenter extends Presenter implements RxAdapter.AdapterListener {

    @Inject
    EventBus _bus;

    @Inject
    PlaybackManager _playbackManager;

    @Inject
    EpisodeChaptersManager _chaptersManager;

    @Inject
    DataManager _dataManager;

    @Inject
    CustomAppConfig _appConfig;

    @BindView(R.id.chapters_toolbar)
    Toolbar _toolbar;

    @BindView(R.id.list)
    RecyclerView _list;

    private EpisodeChapterAdapter _adapter;
    /**
     * Handle for the periodic poll. It is non-null only between onStart and the next onStop or
     * onDestroyView.
     */
    private Disposable _subscription;
    private final Episode _episode;

    public PlayerChaptersPresenter(Episode episode) {
        _episode = episode;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle bundle) {
        super.onCreate(activity, bundle);

        Application.injector().inject(this);

        _adapter = new EpisodeChapterAdapter();
        // Registering as the listener routes the adapter's finish requests back through
        // onAdapterFinish.
        _adapter.setListener(this);
        // The adapter's onCreate performs its own injection, which must happen before any row is
        // bound.
        _adapter.onCreate(activity);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);
        // Binding comes first because _updateTheme and the list setup use the bound toolbar and
        // list fields.
        ButterKnife.bind(this, view);

        // Update theme
        _updateTheme();

        // Prepare adapter
        _adapter.onViewCreated(activity, savedInstanceState);

        _list.setLayoutManager(new LinearLayoutManager(getActivity()));
        _list.setAdapter(_adapter);

        // Load chapters
        _loadChapters();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Schedule update of the playing chapter
        _subscription = RxSchedulers.mainThread().schedulePeriodicallyDirect(new DefaultRunnable() {
            @Override
            protected void _run() {
                _adapter.setPlayingChapter(_getPlayingChapter());
            }

        }, 250, 250, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStop() {

        // Disposing stops the poll while the screen is stopped. The field is cleared so that a
        // later onStart creates a new poll and a repeated dispose is skipped.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onStop();
    }

    @Override
    public void onDestroyView(BaseActivity activity) {

        _adapter.onDestroyView(activity);

        // This is the same guard as in onStop, so either callback can stop the poll without
        // disposing it twice.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    @Override
    public void onDestroy() {
        _adapter.onDestroy();
        super.onDestroy();
    }

    private void _updateTheme() {
        UserApplication application = _dataManager.getApplication();

        ViewUtil.applyColor(getActivity(), application, _toolbar);
    }

    private void _loadChapters() {

        List<EpisodeChapter> chapters = _chaptersManager.getEpisodeChapters(_episode);

        _adapter.add(chapters);
        _adapter.setPlayingChapter(_getPlayingChapter());
    }

    private EpisodeChapter _getPlayingChapter() {
        // When playback is not playing, returning null makes the adapter unmark the chapter that
        // was playing.
        if (!_playbackManager.isPlaying()) {
            return null;
        }

        long currentTime = _playbackManager.getPosition();

        // The position is passed unchanged to the chapters manager, which picks the chapter
        // covering that time.
        return _chaptersManager.getEpisodeChapterAtTime(_episode, currentTime);
    }

    /**
     * RxAdapter.AdapterListener
     **/

    @Override
    public void onAdapterFinish() {
        this.finish();
    }
}
