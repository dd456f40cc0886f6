/*
 * Drives a compact playback bar that shows the current title, artwork, play state, progress and
 * any playing ad, using injected playback, image, data and event-bus services. onCreate runs
 * member injection and onViewCreated binds the views, and both must happen before onStart reads
 * any service or view. onStart refreshes the theme, content, ad, play state and progress from the
 * playback manager. It then subscribes to episode, segment, state and app-data events on the main
 * thread and polls progress every 250 ms, and onStop disposes all of these together. Click
 * handlers only forward actions to the playback manager or to navigation, and the view changes
 * when the resulting events arrive.
 */
package com.telmezo.custom.miniplayer;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.PlayButton;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.CircularPlayButton;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class MiniPlayerPresenter extends Presenter {
	/**
	 * Assigned from providers by MiniPlayerPresenter_MembersInjector during the injection that
	 * onCreate requests.
	 */
	@Inject EventBus _bus;
	@Inject PlaybackManager _playbackManager;
	@Inject ImageLoader _imageLoader;
	@Inject DataManager _dataManager;

	/**
	 * Filled by MiniPlayerPresenter_ViewBinding, which also attaches click listeners to the
	 * background, play, previous and next views.
	 */
	@BindView(R.id.mini_player_progress_bar) ProgressBar _progressBar;
	@BindView(R.id.mini_player_container) View _playerContainer;
	@BindView(R.id.mini_player_content) View _playerContent;
	@BindView(R.id.mini_player_background) View _playerBackground;
	@BindView(R.id.mini_player_art_image) ImageView _image;
	@BindView(R.id.mini_player_title) TextView _title;
	@BindView(R.id.mini_player_play_pause_button) CircularPlayButton _playButton;
	@BindView(R.id.mini_player_prev) ImageButton _prevButton;
	@BindView(R.id.mini_player_next) ImageButton _nextButton;
	@BindView(R.id.mini_player_ad) View _adView;
	@BindView(R.id.mini_player_ad_text) TextView _adText;

	/**
	 * Last artwork URL passed to the image loader; compared with the manager's URL so artwork
	 * reloads only when it changes or a refresh is forced.
	 */
	private String _currentImageUrl;
	private PlaybackManager.State _currentPlaybackState;
	/**
	 * Holds every event subscription and the progress timer created in onStart, so that onStop
	 * cancels them in one call; null while stopped.
	 */
	private CompositeDisposable _subscription;

	@Override
	public void onCreate(BaseActivity activity, Bundle savedState) {
		super.onCreate(activity, savedState);
		Application.injector().inject(this);
        
        _currentImageUrl = null;
	}
	
	@Override
	public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
		super.onViewCreated(activity, view, savedInstanceState);
		// Binding has to come first because the next lines dereference the bound container.
		ButterKnife.bind(this, view);
		
		// Set default player background 
		_playerContainer.setBackgroundResource(R.color.mini_player_default_background);
		
		// Extend the play button hit area, once laid out: until then its hit rect is empty
		_playerContainer.post(new DefaultRunnable() {
			@Override
			protected void _run() {
				_extendsPlayButtonHitArea();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Hydrate the UI
		_updateTheme();
		// Passing true reloads the artwork even when the URL equals the one recorded during an
		// earlier start.
		_hydrateContent(true);
		_hydrateAd();
		_updatePlaybackState(_playbackManager.getState());
		_updateProgress(_playbackManager.getPosition(), _playbackManager.getDuration());
		
		// Listen for data updates
		_subscription = new CompositeDisposable();
		
		// Each queue is observed on the main thread because every handler touches views.
		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodeChange()));
		
		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackSegmentChange()));
		
		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackStateChange()));
		
		_subscription.add(_bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated()));
		
		// Runs first after 250 ms and then every 250 ms; the returned Disposable goes into the
		// same container, so onStop also stops the timer.
		_subscription.add(RxSchedulers.mainThread().schedulePeriodicallyDirect(new HandlePlaybackProgressUpdate(), 250, 250, TimeUnit.MILLISECONDS));
	}
	
	@Override
	public void onStop() {
		// Checked and then reset to null, so a second stop without a new start does nothing.
		if (_subscription != null) {
			_subscription.dispose();
			_subscription = null;
		}
		
		super.onStop();
	}
	
	/********************************************
	 * Handlers
	 ********************************************/
	
	void onOpenPlayerClick(@SuppressWarnings("unused") View container) {
		// Bound to taps on the background view by the view binding class.
		NavigationHelper.openPlayer(getActivity());
	}
	
	void onPlayButtonClick(@SuppressWarnings("unused") CircularPlayButton button) {
		// The button's look is not changed here; it follows the state-change event handled by
		// HandlePlaybackStateChange.
		_playbackManager.toggle();
	}
	
	void onPrevButtonClick(@SuppressWarnings("unused") ImageButton button) {
		// As with toggle, the shown content is refreshed from bus events, not from this call.
		_playbackManager.movePrev();
	}
	
	void onNextButtonClick(@SuppressWarnings("unused") ImageButton button) {
		_playbackManager.moveNext();
	}
	
	
	/********************************************
	 * Data hydration & UI updating
	 ********************************************/
	
	protected void _updatePlaybackState(PlaybackManager.State state) {
		_currentPlaybackState = state;
		
		// Maps the manager's states onto three button states: PLAYING shows playing, LOADING and
		// BUFFERING both show buffering, and any other state shows paused.
		switch (_currentPlaybackState) {
			case PLAYING:
				_playButton.setState(PlayButton.State.PLAYING, true);
				break;
				
			case LOADING:
			case BUFFERING:
				_playButton.setState(PlayButton.State.BUFFERING, true);
				break;
				
			default:
				_playButton.setState(PlayButton.State.PAUSED, true);
				break;
		}
	}
	
	/**
	 * Shows exactly one of the ad view and the content view; it reruns on start, episode change
	 * and segment change, so ad segments swap in and out.
	 */
	protected void _hydrateAd() {
		// If there's a currently playing ad, we make the mini player to show it
		if (_playbackManager.getCurrentPlayingAd() != null) {
			_adView.setVisibility(View.VISIBLE);
			_playerContent.setVisibility(View.GONE);
		}
		
		// Otherwise show the player content
		else {
			_playerContent.setVisibility(View.VISIBLE);
			_adView.setVisibility(View.GONE);
		}
	}
		
	/**
	 * Applies the application's colour to the background, progress bar and play button and its
	 * highlight colour to the ad text; it reruns whenever app data is updated.
	 */
	protected void _updateTheme() {
		UserApplication application = _dataManager.getApplication();
		
		ViewUtil.applyColor(getActivity(), application, _playerBackground);
		ViewUtil.applyColor(getActivity(), application, _progressBar);
		ViewUtil.applyColor(getActivity(), application, _playButton);
		ViewUtil.applyHighlightColor(getActivity(), application, _adText);
	}
		
	/**
	 * Refreshes title, artwork and prev/next buttons. Start and episode change pass force=true,
	 * while segment changes pass false and reload artwork only when its URL differs.
	 */
	protected void _hydrateContent(boolean force) {
		// Update the title
		_title.setText(_playbackManager.getCurrentContentTitle());
		
		// Update the image
		String newImageUrl = _playbackManager.getCurrentContentImageUrl();
		
		// Example: a segment change with the same URL and force false skips a second thumbnail
		// load for the same image.
		if (!ObjectUtil.safeEquals(_currentImageUrl, newImageUrl) || force) {
			_currentImageUrl = newImageUrl;
			
			_imageLoader.loadThumbnail(
				getActivity(), 
				newImageUrl, 
				_image, 
				R.drawable.player_mini_placeholder_48dp
			);
		}

		// Update buttons
		boolean seekEnabled = getResources().getBoolean(R.bool.mini_player_seek_enabled);
		// Visibility comes from a boolean resource, so a build can hide the seek buttons entirely;
		// their enabled state follows whether the manager can move back or forward.
		_prevButton.setVisibility(seekEnabled ? View.VISIBLE : View.GONE);
		_nextButton.setVisibility(seekEnabled ? View.VISIBLE : View.GONE);
		
		ViewUtil.setEnabled(_prevButton, _playbackManager.canMovePrev());
		ViewUtil.setEnabled(_nextButton, _playbackManager.canMoveNext());
	}
	
	/**
	 * The bar's maximum is the duration, so position 30000 of duration 120000 fills a quarter of
	 * it.
	 */
	private void _updateProgress(long position, long duration) {
		if (duration > 0) {
			_progressBar.setMax((int)duration);
			_progressBar.setProgress((int)position);
		}
		else {
			// A zero or negative duration, when no length is known, empties the bar rather than
			// setting a maximum from it.
			_progressBar.setMax(0);
			_progressBar.setProgress(0);
		}
	}
	
	/**
	 * Widens the play button's hit rectangle and lets the container forward touches inside it to
	 * the button through a TouchDelegate.
	 */
	private void _extendsPlayButtonHitArea() {
		Rect hitArea = new Rect();
		
		_playButton.getHitRect(hitArea);
		
		// Converts 10 dp to pixels for the current screen, rounded to the nearest pixel; at
		// density 2.0 this gives 20 px on each side.
		int extra = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		hitArea.top -= extra;
		hitArea.left -= extra;
		hitArea.bottom += extra;
		hitArea.right += extra;
		
		_playerContainer.setTouchDelegate(new TouchDelegate(hitArea, _playButton));
	}
    
    
    /*********************************************
    * Event handlers 
    *********************************************/
    
    private class HandleEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
    	@Override
		protected void _accept(@SuppressWarnings("unused") PlaybackEpisodeChangeEvent event) {
    		// Forces the artwork reload and updates progress at once, instead of waiting up to 250
    		// ms for the next poll tick.
    		_hydrateContent(true);
    		_hydrateAd();
    		_updateProgress(_playbackManager.getPosition(), _playbackManager.getDuration());
		}
    }
    
    private class HandlePlaybackSegmentChange extends DefaultConsumer<PlaybackSegmentChangeEvent> {
    	@Override
		protected void _accept(@SuppressWarnings("unused") PlaybackSegmentChangeEvent event) {
    		// A segment change within an episode can switch between ad and content, so it toggles
    		// the ad view and reloads artwork only if the URL changed.
    		_hydrateAd();
    		_hydrateContent(false);
		}
    }
    
    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
    	@Override
		protected void _accept(PlaybackStateChangeEvent event) {
    		// Uses the state carried by the event rather than asking the manager again.
    		_updatePlaybackState(event.getState());
		}
    }
    
    private class HandlePlaybackProgressUpdate extends DefaultRunnable {
    	@Override
		protected void _run() {
    		// Runs on the main thread every 250 ms while the presenter is started.
    		_updateProgress(_playbackManager.getPosition(), _playbackManager.getDuration());
		}
    }
    
    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
    	@Override
		protected void _accept(@SuppressWarnings("unused") UserApplicationDataUpdatedEvent event) {
    		_updateTheme();
		}
    }
}
