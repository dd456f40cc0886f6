/*
 * Runs the main screen: it attaches the pager adapter and the tab bar, then calls the superclass,
 * which holds MainHeaderPresenter as its child. It also shows the mini player only while
 * PlaybackManager has a current episode. That visibility is set once when the view is created and
 * again on each playback-episode-change event, observed on the main thread, until onDestroyView
 * disposes the subscription.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.CompositeArrayPresenter;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Main screen presenter: the header (MainHeaderPresenter) plus the pages and tabs, and the mini
 * player, shown once an episode is loaded in the player.
 */
public class MainPresenter extends CompositeArrayPresenter {

    @Inject EventBus _bus;
    @Inject PlaybackManager _playbackManager;

    private View _miniPlayer;
    private Disposable _subscription;

    public MainPresenter() {
        super(new MainHeaderPresenter());
        // Injection happens in the constructor, so _bus and _playbackManager are set before any
        // lifecycle call.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        // The pages and tabs are set up before the header binds the pager
        ViewPager pager = view.findViewById(R.id.main_pager);
        // The pager needs its adapter before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        pager.setAdapter(new MainPagerAdapter(activity.getSupportFragmentManager(), activity.getResources()));
        ((TabLayout) view.findViewById(R.id.main_tabbar)).setupWithViewPager(pager);

        super.onViewCreated(activity, view, savedInstanceState);

        _miniPlayer = view.findViewById(R.id.main_mini_player);
        // Sets the visibility from the current state before any event arrives.
        _updateMiniPlayer();

        _subscription = _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackEpisodeChange());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    private void _updateMiniPlayer() {
        // A null current episode hides the mini player with GONE, so it takes no space in the
        // layout.
        _miniPlayer.setVisibility(_playbackManager.getCurrentEpisode() != null ? View.VISIBLE : View.GONE);
    }

    private class HandlePlaybackEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            _updateMiniPlayer();
        }
    }
}
