/*
 * Drives the player's episode carousel, a horizontal pager with one page per queued episode that
 * is kept in step with playback. onCreate injects dependencies, remembers the current episode and
 * builds the adapter. onViewCreated binds the pager, sizes its pages, fills it, selects the
 * current episode and subscribes to four playback event queues whose handlers update the adapter
 * on the main thread. A page listener turns user swipes into playback moves, and onDestroyView
 * disposes the subscriptions.
 */
package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.EnhancedViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.viewpager.CarouselHorizontalPageMultistepTransformer;
import com.telmezo.custom.common.viewpager.CarouselHorizontalPageTransformer;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.HorizontalViewPager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class PlayerCarouselPresenter extends Presenter {

    @BindView(R.id.player_carousel_pager)     HorizontalViewPager _viewPager;

    @Inject PlaybackManager _playbackManager;
    @Inject EventBus _bus;
    @Inject EpisodeChaptersManager _chaptersManager;

    private final FragmentManager _fragmentManager;
    private PlayerEpisodeImagesAdapter _adapter;
    /**
     * All four event subscriptions held as one disposable; it is set in onViewCreated and nulled
     * again in onDestroyView.
     */
    private Disposable _playerSubscription;
    /**
     * Episode the carousel shows as selected; it is read in onCreate and replaced on each episode
     * change event.
     */
    private Episode _currentEpisode;

    public PlayerCarouselPresenter(FragmentManager fragmentManager) {
        this._fragmentManager = fragmentManager;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Injection has to come first, because the next step reads _playbackManager, which is
        // unset until then.
        Application.injector().inject(this);

        /*
         * Contextual data
         */
        _currentEpisode = _playbackManager.getCurrentEpisode();

        /*
         * Setup adapters
         */
        _adapter = new PlayerEpisodeImagesAdapter(_fragmentManager);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        ButterKnife.bind(this, view);

        /*
         * Pager
         */
        _viewPager.setAdapter(_adapter);
        // Keeps two pages on each side of the current one alive, so neighbouring pages stay built
        // while they peek in from the padding.
        _viewPager.setOffscreenPageLimit(2);
        _viewPager.addOnPageChangeListener(new ViewPagerChangeListener());

        /*
         * Carousel transformer
         */
        _viewPager.setPageTransformer(
                true,
                isTablet() ? new CarouselHorizontalPageMultistepTransformer() : new CarouselHorizontalPageTransformer()
        );

        // With clipping turned off, the neighbouring pages are drawn inside the padding set below,
        // so the edges of the adjacent episodes show around the centred page.
        _viewPager.setClipToPadding(false);
        _viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // The listener removes itself first so that the padding is computed only once, on
                // the first draw, when the pager has a measured size that it may lack in
                // onViewCreated.
                _viewPager.getViewTreeObserver().removeOnPreDrawListener(this);

                final int containerWidth = _viewPager.getWidth();
                final int containerHeight = _viewPager.getHeight();

                // Pad the pager so that each page is displayed as a square
                int horizontalPadding = Math.max((containerWidth - containerHeight) / 2, getResources().getDimensionPixelSize(R.dimen.player_carousel_min_padding));
                // Example: a 1080x720 pager with a smaller minimum gets horizontal max(180, min) =
                // 180 and vertical max(-180 + 180, 0) = 0, leaving a 720x720 page. A 720x1080
                // pager with a 48 px minimum gets 48 and 180 + 48 = 228, leaving 624x624, because
                // adding horizontalPadding keeps the page square when the minimum wins.
                int verticalPadding = Math.max((containerHeight - containerWidth) / 2 + horizontalPadding, 0);

                _viewPager.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                return true;
            }
        });

        /*
         * Add episodes played until now into the adapter
         */
        _adapter.add(_playbackManager.getEpisodes());

        /*
         * Select current episode
         */
        _viewPager.setCurrentItem(_adapter.getItemIndex(_currentEpisode), false);

        /*
         * Listen playback changes
         */
        _playerSubscription = new CompositeDisposable(
                _bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandleQueueChangeEvent()),

                _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandleEpisodeChange()),

                _bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandleSegmentChange()),

                _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandlePlaybackStateChange())
        );
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // The null check turns a repeated call, or a call with no earlier onViewCreated, into a
        // no-op; disposing stops all four handlers so that none of them touches the pager once the
        // view is gone.
        if(_playerSubscription != null) {
            _playerSubscription.dispose();
            _playerSubscription = null;
        }

        super.onDestroyView(activity);
    }

    // LISTENERS ///////////////////////////////////////////////////

    private class HandleEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        /**
         * Scrolls the pager to the new episode with animation, then refreshes the pages of both
         * the new and the previous episode; a null on either side is skipped, so the list holds
         * zero to two episodes.
         */
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            _currentEpisode = event.getEpisode();

            // This scroll is programmatic, so unless the user is mid-drag, _dragging stays false
            // and ViewPagerChangeListener does not pass the change back to the playback manager.
            _viewPager.setCurrentItem(_adapter.getItemIndex(_currentEpisode), true);

            // Update the current and previous episode according to the new state
            ArrayList<Episode> episodes = new ArrayList<>(2);

            if(event.getEpisode() != null) {
                episodes.add(event.getEpisode());
            }

            if(event.getPreviousEpisode() != null) {
                episodes.add(event.getPreviousEpisode());
            }

            _adapter.update(episodes);
        }
    }

    private class HandleSegmentChange extends DefaultConsumer<PlaybackSegmentChangeEvent> {
        /**
         * Only the page of the episode named in the event is refreshed; events without an episode
         * are ignored.
         */
        @Override
        protected void _accept(PlaybackSegmentChangeEvent event) {
            if(event.getEpisode() != null) {
                _adapter.update(event.getEpisode());
            }
        }
    }

    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            // The event's contents are not read; the page refreshed is whichever episode the
            // playback manager reports as current, if there is one.
            Episode episode = _playbackManager.getCurrentEpisode();

            if(episode != null) {
                _adapter.update(episode);
            }
        }
    }

    private class HandleQueueChangeEvent extends DefaultConsumer<PlaybackQueueChangedEvent> {
        @Override
        protected void _accept(PlaybackQueueChangedEvent event) {
            // Removals drop the given episodes and additions insert them at the event's position;
            // any other event type leaves the pager unchanged.
            switch(event.getType()) {
                case ITEM_REMOVED: _adapter.remove(event.getEpisodes()); break;
                case ITEM_ADDED: _adapter.add(event.getPosition(), event.getEpisodes()); break;
            }
        }
    }

    private class ViewPagerChangeListener implements EnhancedViewPager.OnPageChangeListener {
        /**
         * Whenever the user interacts manually with the view pager
         */
        public boolean _dragging;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Do not update the playback state if it wasn't an user operation
            if(!_dragging) {
                return;
            }

            // The adapter item is cast to Episode, so every adapter entry must be one; moveTo then
            // switches playback to the episode the user swiped to.
            _playbackManager.moveTo((Episode) _adapter.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The settling state leaves _dragging as the drag set it, so a fling that settles onto
            // a new page after the finger lifts still counts as a user move; only the idle state
            // clears it.
            switch(state) {
                case EnhancedViewPager.SCROLL_STATE_IDLE:
                    _dragging = false; break;

                case EnhancedViewPager.SCROLL_STATE_DRAGGING:
                    _dragging = true; break;
            }
        }
    }
}
