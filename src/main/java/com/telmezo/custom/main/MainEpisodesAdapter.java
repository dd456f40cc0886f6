/*
 * Lists a show's episodes and turns playback events into row refreshes. Each row is an
 * EpisodeItemView bound to the episode at its position, with this adapter as its action listener.
 * Play taps pause the episode that is currently playing or load and start the tapped one, and info
 * taps open a dialog. While the view exists, two main-thread bus subscriptions refresh the rows
 * named by playback events, and onDestroyView disposes them.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.adapter.ItemAdapter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoDialog;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.EpisodeItemView;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;

public class MainEpisodesAdapter extends ItemAdapter<Episode, EpisodeViewHolder> implements EpisodeItemView.ActionListener {

    private final Show _show;

    EventBus                   _bus;
    PlaybackManager            _playbackManager;
    private CompositeDisposable _subscription;


    public MainEpisodesAdapter(Show show) {
        _show = show;
        // Injected in the constructor so that the bus and the playback manager are set before
        // onViewCreated subscribes.
        Application.injector().inject(this);

        // Item ids are the episode ids
        setHasStableIds(true);
    }

    @Override
    public void onViewCreated(BaseActivity activity, Bundle savedState) {
        super.onViewCreated(activity, savedState);

        // Both subscriptions share one CompositeDisposable, so a single dispose in onDestroyView
        // ends them together.
        _subscription = new CompositeDisposable(
                _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlaybackEpisodeChange()),
                _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlaybackStateChange())
        );
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View           v  = li.inflate(R.layout.main_episodes_list_item, parent, false);

        // The cast requires the root view of main_episodes_list_item to be an EpisodeItemView.
        return new EpisodeViewHolder(v, (EpisodeItemView) v);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        EpisodeItemView v = holder.episodeView;
        v.setEpisode(get(position));
        // The listener is set on every bind, so a recycled view always reports to this adapter.
        v.setActionListener(this);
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
    public long getItemId(int position) {
        // Because stable ids are on, a row keeps its identity across updates as long as its
        // episode id does not change.
        return get(position).getEpisodeId();
    }

    @Override
    public void onEpisodeActionPlay(Episode episode) {
        // Pauses only when the tapped episode is the one playing; otherwise it loads the episode
        // with _show and plays. For example, with A playing, tapping A pauses, and tapping B loads
        // and plays B.
        if (_playbackManager.isPlaying() && ObjectUtil.safeEquals(episode, _playbackManager.getCurrentEpisode())) {
            _playbackManager.pause();
        } else {
            _playbackManager.load(episode, _show);
            _playbackManager.play();
        }
    }

    @Override
    public void onEpisodeActionInfo(Episode episode) {
        new PlayerEpisodeInfoDialog(getActivity(), episode).show();
    }

    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            // The event's episode is located by index in this list; update runs only when get
            // returns an episode, so episodes not in the list are skipped.
            Episode episode = get(getItemIndex(event.getEpisode()));
            if (episode != null) {
                update(episode);
            }
        }
    }

    private class HandlePlaybackEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            // Both the previous and the new episode are refreshed, so the row that stopped being
            // current and the row that became current both redraw.
            Episode previous = get(getItemIndex(event.getPreviousEpisode()));
            if (previous != null) {
                update(previous);
            }

            Episode episode = get(getItemIndex(event.getEpisode()));
            if (episode != null) {
                update(episode);
            }
        }
    }

}
