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
import com.telmezo.custom.view.MarkedSeekBar;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;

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
	@Inject DataManager _dataManager;

	@BindView(R.id.player_content_title) TextView _title;
	@BindView(R.id.player_seek_bar) MarkedSeekBar _seekBar;
	@BindView(R.id.player_position) TextView _position;
	@BindView(R.id.player_duration) TextView _duration;
	@BindView(R.id.player_play_pause_button) CircularPlayButton _playButton;
	@BindView(R.id.player_prev) ImageButton _prevButton;
	@BindView(R.id.player_next) ImageButton _nextButton;
	@BindView(R.id.player_chat_button) ImageButton _chatButton;
	@BindView(R.id.player_chapters_button) ImageButton _chaptersButton;
	@BindView(R.id.player_info_button) ImageButton _infoButton;

	private CompositeDisposable _subscription;

	/**
	 * True while the user drags the seek bar: polling then leaves the bar alone.
	 */
	private boolean _seeking;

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
		_hydrate();

		_subscription = new CompositeDisposable();

		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandlePlaybackChange()));

		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandlePlaybackChange()));

		_subscription.add(_bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandlePlaybackChange()));

		_subscription.add(_bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleUserApplicationDataUpdated()));

		// Position has no event of its own; the chapters arrive after the episode starts, so
		// their marks are drawn on the same tick.
		_subscription.add(RxSchedulers.mainThread().schedulePeriodicallyDirect(new HandleProgressUpdate(), 250, 250, TimeUnit.MILLISECONDS));
	}

	@Override
	public void onStop() {
		if ( _subscription != null ) {
			_subscription.dispose();
			_subscription = null;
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

	// The chat, chapters and info buttons are enabled only while there is a current episode.
	void onChatButtonClick(@SuppressWarnings("unused") View button) {
		_openEpisodeActivity(ChatActivity.class);
	}

	void onChaptersButtonClick(@SuppressWarnings("unused") View button) {
		_openEpisodeActivity(PlayerChaptersActivity.class);
	}

	void onInfoButtonClick(@SuppressWarnings("unused") View button) {
		new PlayerEpisodeInfoDialog(getActivity(), _playbackManager.getCurrentEpisode()).show();
	}

	/**
	 * Starts a screen about the current episode; ChatActivity and PlayerChaptersActivity read it
	 * from the "episode" extra as JSON.
	 */
	private void _openEpisodeActivity(Class<?> activityClass) {
		Episode episode = _playbackManager.getCurrentEpisode();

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

	private void _updateTheme() {
		UserApplication application = _dataManager.getApplication();

		ViewUtil.applyColor(getActivity(), application, _seekBar);
		ViewUtil.applyColor(getActivity(), application, _playButton);
		ViewUtil.applyColor(getActivity(), application, _chatButton);
		ViewUtil.applyColor(getActivity(), application, _chaptersButton);
		ViewUtil.applyColor(getActivity(), application, _infoButton);
	}

	private void _hydrate() {
		Episode episode = _playbackManager.getCurrentEpisode();

		_title.setText(_playbackManager.getCurrentContentTitle());

		ViewUtil.setEnabled(_prevButton, _playbackManager.canMovePrev());
		ViewUtil.setEnabled(_nextButton, _playbackManager.canMoveNext());
		ViewUtil.setEnabled(_chatButton, episode != null);
		ViewUtil.setEnabled(_chaptersButton, episode != null);
		ViewUtil.setEnabled(_infoButton, episode != null);

		// LOADING and BUFFERING share the buffering look, every other state shows paused.
		switch ( _playbackManager.getState() ) {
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

		_updateProgress();
	}

	private void _updateProgress() {
		// Live episodes and unloaded ones have no duration: nothing to seek.
		long duration = Math.max(_playbackManager.getDuration(), 0);
		long position = duration > 0 ? _playbackManager.getPosition() : 0;

		_seekBar.setEnabled(duration > 0);

		if ( !_seeking ) {
			_seekBar.setMax((int) duration);
			_seekBar.setProgress((int) position);
			_position.setText(FormatUtil.formatMinutesMillis(position));
		}

		_duration.setText(FormatUtil.formatMinutesMillis(duration));

		// Chapter marks (the manager loads the chapters on the first ask)
		List<EpisodeChapter> chapters = _chaptersManager.getEpisodeChapters(_playbackManager.getCurrentEpisode());
		int[] marks = new int[duration > 0 ? chapters.size() : 0];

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

	/**
	 * Episode, segment and state changes all redraw the controls.
	 */
	private class HandlePlaybackChange extends DefaultConsumer<Object> {
		@Override
		protected void _accept(Object event) {
			_hydrate();
		}
	}

	private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
		@Override
		protected void _accept(UserApplicationDataUpdatedEvent event) {
			_updateTheme();
		}
	}

	private class HandleProgressUpdate extends DefaultRunnable {
		@Override
		protected void _run() {
			_updateProgress();
		}
	}
}
