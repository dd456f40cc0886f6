package com.telmezo.custom.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.PlayButton;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.player.chapters.PlayerChaptersActivity;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.player.info.PlayerEpisodeInfoDialog;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.CircularPlayButton;
import com.telmezo.custom.view.IndicatorImageButton;
import com.telmezo.custom.view.MarkedSeekBar;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Transport controls of the player screen: title, seek bar with the chapters marked, play/pause,
 * prev/next, and the buttons into the chat, the chapters and the episode info. Like the mini
 * player it listens to playback only between onStart and onStop, and polls the position every
 * 250 ms in that window.
 */
public class PlayerControlsPresenter extends Presenter {

	@Inject PlaybackManager _playbackManager;
	@Inject EventBus _bus;
	@Inject EpisodeChaptersManager _chaptersManager;
	@Inject EpisodeMessagesManager _messagesManager;
	@Inject DataManager _dataManager;

	@BindView(R.id.player_content_title) TextView _title;
	@BindView(R.id.player_seek_bar) MarkedSeekBar _seekBar;
	@BindView(R.id.player_position) TextView _position;
	@BindView(R.id.player_duration) TextView _duration;
	@BindView(R.id.player_play_pause_button) CircularPlayButton _playButton;
	@BindView(R.id.player_prev) ImageButton _prevButton;
	@BindView(R.id.player_next) ImageButton _nextButton;
	@BindView(R.id.player_chat_button) IndicatorImageButton _chatButton;
	@BindView(R.id.player_chapters_button) ImageButton _chaptersButton;
	@BindView(R.id.player_info_button) ImageButton _infoButton;

	private CompositeDisposable _subscription;

	/**
	 * Messages arriving on the chat of the episode in _messagesEpisode.
	 */
	private Disposable _messagesSubscription;
	private Episode _messagesEpisode;

	/**
	 * True while the user drags the seek bar: polling then leaves the bar alone.
	 */
	private boolean _seeking;

	/**
	 * Chapters whose marks are drawn, to redraw them only when the list changes.
	 */
	private List<EpisodeChapter> _markedChapters;
	private long _markedDuration;

	@Override
	public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);

		// Must run before onViewCreated and onStart read the managers.
		Application.injector().inject(this);
	}

	@Override
	public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
		super.onViewCreated(activity, view, savedInstanceState);

		ButterKnife.bind(this, view);

		_seekBar.setMarksDrawable(R.drawable.player_seek_bar_mark);
		_seekBar.setOnSeekBarChangeListener(new SeekBarListener());
	}

	@Override
	public void onStart() {
		super.onStart();

		_updateTheme();
		_hydrateContent();
		_updatePlaybackState(_playbackManager.getState());
		_updateProgress();

		_subscription = new CompositeDisposable();

		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleEpisodeChange()));

		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleSegmentChange()));

		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandlePlaybackStateChange()));

		_subscription.add(_bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleUserApplicationDataUpdated()));

		_observeMessages();

		// Position has no event of its own; the chapters arrive after the episode starts, so
		// their marks are checked on the same tick.
		_subscription.add(RxSchedulers.mainThread().schedulePeriodicallyDirect(new HandleProgressUpdate(), 250, 250, TimeUnit.MILLISECONDS));
	}

	@Override
	public void onStop() {
		if ( _subscription != null ) {
			_subscription.dispose();
			_subscription = null;
		}

		if ( _messagesSubscription != null ) {
			_messagesSubscription.dispose();
			_messagesSubscription = null;
		}

		super.onStop();
	}

	/********************************************
	 * Handlers
	 ********************************************/

	void onPlayButtonClick(@SuppressWarnings("unused") CircularPlayButton button) {
		_playbackManager.toggle();
	}

	void onPrevButtonClick(@SuppressWarnings("unused") ImageButton button) {
		_playbackManager.movePrev();
	}

	void onNextButtonClick(@SuppressWarnings("unused") ImageButton button) {
		_playbackManager.moveNext();
	}

	void onChatButtonClick(@SuppressWarnings("unused") View button) {
		Episode episode = _playbackManager.getCurrentEpisode();

		if ( episode == null ) {
			return;
		}

		_chatButton.setIndicator(false);
		_openEpisodeActivity(ChatActivity.class, episode);
	}

	void onChaptersButtonClick(@SuppressWarnings("unused") View button) {
		Episode episode = _playbackManager.getCurrentEpisode();

		if ( episode != null ) {
			_openEpisodeActivity(PlayerChaptersActivity.class, episode);
		}
	}

	void onInfoButtonClick(@SuppressWarnings("unused") View button) {
		Episode episode = _playbackManager.getCurrentEpisode();

		if ( episode != null ) {
			new PlayerEpisodeInfoDialog(getActivity(), episode).show();
		}
	}

	/**
	 * Starts a screen about one episode; ChatActivity and PlayerChaptersActivity read it from the
	 * "episode" extra as JSON.
	 */
	private void _openEpisodeActivity(Class<?> activityClass, Episode episode) {
		try {
			Intent intent = new Intent(getActivity(), activityClass);
			intent.putExtra("episode", EpisodeJsonParser.ENCODER.encode(episode).toString());

			getActivity().startActivity(intent);
		} catch (JSONException e) {
			throw new IllegalStateException("Unable to encode the episode " + episode.getEpisodeId(), e);
		}
	}

	/********************************************
	 * Data hydration & UI updating
	 ********************************************/

	/**
	 * Follows the chat of the playing episode, to light the dot on the chat button when a message
	 * arrives there.
	 */
	private void _observeMessages() {
		Episode episode = _playbackManager.getCurrentEpisode();

		if ( _messagesSubscription != null && ObjectUtil.safeEquals(episode, _messagesEpisode) ) {
			return;
		}

		if ( _messagesSubscription != null ) {
			_messagesSubscription.dispose();
			_messagesSubscription = null;
		}

		// The dot belongs to the previous episode's chat.
		_chatButton.setIndicator(false);
		_messagesEpisode = episode;

		if ( episode != null ) {
			_messagesSubscription = _messagesManager.observeNewMessages(episode)
					.observeOn(RxSchedulers.mainThread())
					.subscribe(new HandleNewMessage());
		}
	}

	private void _updateTheme() {
		UserApplication application = _dataManager.getApplication();

		ViewUtil.applyColor(getActivity(), application, _seekBar);
		ViewUtil.applyColor(getActivity(), application, _playButton);
		ViewUtil.applyColor(getActivity(), application, _chatButton);
		ViewUtil.applyColor(getActivity(), application, _chaptersButton);
		ViewUtil.applyColor(getActivity(), application, _infoButton);
	}

	private void _hydrateContent() {
		Episode episode = _playbackManager.getCurrentEpisode();

		_title.setText(_playbackManager.getCurrentContentTitle());

		ViewUtil.setEnabled(_prevButton, _playbackManager.canMovePrev());
		ViewUtil.setEnabled(_nextButton, _playbackManager.canMoveNext());
		ViewUtil.setEnabled(_chatButton, episode != null);
		ViewUtil.setEnabled(_chaptersButton, episode != null);
		ViewUtil.setEnabled(_infoButton, episode != null);
	}

	private void _updatePlaybackState(PlaybackManager.State state) {
		// LOADING and BUFFERING share the buffering look, every other state shows paused.
		switch ( state ) {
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

	private void _updateProgress() {
		long duration = _playbackManager.getDuration();
		long position = _playbackManager.getPosition();

		// Live episodes and unloaded ones have no duration: nothing to seek.
		_seekBar.setEnabled(duration > 0);

		if ( !_seeking ) {
			_seekBar.setMax(duration > 0 ? (int) duration : 0);
			_seekBar.setProgress(duration > 0 ? (int) position : 0);
			_position.setText(FormatUtil.formatMinutesMillis(duration > 0 ? position : 0));
		}

		_duration.setText(FormatUtil.formatMinutesMillis(Math.max(duration, 0)));

		_updateChapterMarks(duration);
	}

	private void _updateChapterMarks(long duration) {
		Episode episode = _playbackManager.getCurrentEpisode();
		List<EpisodeChapter> chapters = episode != null ? _chaptersManager.getEpisodeChapters(episode) : null;

		if ( chapters == _markedChapters && duration == _markedDuration ) {
			return;
		}

		_markedChapters = chapters;
		_markedDuration = duration;

		if ( chapters == null || chapters.isEmpty() || duration <= 0 ) {
			_seekBar.setMarks(null);
			return;
		}

		int[] marks = new int[chapters.size()];
		for ( int i = 0; i < marks.length; i++ ) {
			marks[i] = (int) Math.min(chapters.get(i).getStartsAt(), duration);
		}

		_seekBar.setMarks(marks);
	}

	/*********************************************
	 * Event handlers
	 *********************************************/

	private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if ( fromUser ) {
				_position.setText(FormatUtil.formatMinutesMillis(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			_seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			_seeking = false;
			_playbackManager.seek(seekBar.getProgress());
		}
	}

	private class HandleEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
		@Override
		protected void _accept(PlaybackEpisodeChangeEvent event) {
			_observeMessages();
			_hydrateContent();
			_updateProgress();
		}
	}

	private class HandleSegmentChange extends DefaultConsumer<PlaybackSegmentChangeEvent> {
		@Override
		protected void _accept(PlaybackSegmentChangeEvent event) {
			_hydrateContent();
		}
	}

	private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
		@Override
		protected void _accept(PlaybackStateChangeEvent event) {
			_updatePlaybackState(event.getState());
			_hydrateContent();
		}
	}

	private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
		@Override
		protected void _accept(UserApplicationDataUpdatedEvent event) {
			_updateTheme();
		}
	}

	private class HandleNewMessage extends DefaultConsumer<EpisodeMessage> {
		@Override
		protected void _accept(EpisodeMessage message) {
			_chatButton.setIndicator(true);
		}
	}

	private class HandleProgressUpdate extends DefaultRunnable {
		@Override
		protected void _run() {
			_updateProgress();
		}
	}
}
