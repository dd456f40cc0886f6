/*
 * Butter Knife binding for PlayerControlsPresenter, created when ButterKnife.bind(this, view) runs
 * in the presenter's onViewCreated. The constructor looks up each bound id under the given root
 * view, casts it into the presenter's field, and attaches a debounced click listener that calls
 * the matching handler. unbind reverses this by nulling the same fields and detaching the
 * listeners from the views it kept.
 */
package com.telmezo.custom.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.CircularPlayButton;
import com.telmezo.custom.view.MarkedSeekBar;

public class PlayerControlsPresenter_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is what marks the bindings as already cleared.
   */
  private PlayerControlsPresenter target;
  /**
   * The clickable views are held here as well as in the presenter, so unbind can still detach
   * their listeners after the presenter's fields are nulled.
   */
  private View view_player_play_pause_button;
  private View view_player_prev;
  private View view_player_next;
  private View view_player_chat_button;
  private View view_player_chapters_button;
  private View view_player_info_button;

  public PlayerControlsPresenter_ViewBinding(final PlayerControlsPresenter target, View source) {
    this.target = target;

    // One temporary is reused for every clickable view: found, cast into the field, kept, then
    // given its listener.
    View view;
    // findRequiredView throws if the id is missing from source, so activity_player must contain
    // every bound id.
    target._title = Utils.findRequiredViewAsType(source, R.id.player_content_title, "field '_title'", TextView.class);
    target._seekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field '_seekBar'", MarkedSeekBar.class);
    target._position = Utils.findRequiredViewAsType(source, R.id.player_position, "field '_position'", TextView.class);
    target._duration = Utils.findRequiredViewAsType(source, R.id.player_duration, "field '_duration'", TextView.class);
    // The description names both the field and the handler, so a missing-id error says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.player_play_pause_button, "field '_playButton' and method 'onPlayButtonClick'");
    // castView throws if the view found is not a CircularPlayButton, naming the field in the
    // message.
    target._playButton = Utils.castView(view, R.id.player_play_pause_button, "field '_playButton'", CircularPlayButton.class);
    view_player_play_pause_button = view;
    // The debouncing listener ignores further clicks until the main thread runs its posted
    // re-enable, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view to the handler's parameter type, throwing with the
        // handler name if it does not match.
        target.onPlayButtonClick(Utils.castParam(clicked, "doClick", 0, "onPlayButtonClick", 0, CircularPlayButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.player_prev, "field '_prevButton' and method 'onPrevButtonClick'");
    target._prevButton = Utils.castView(view, R.id.player_prev, "field '_prevButton'", ImageButton.class);
    view_player_prev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrevButtonClick(Utils.castParam(clicked, "doClick", 0, "onPrevButtonClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.player_next, "field '_nextButton' and method 'onNextButtonClick'");
    target._nextButton = Utils.castView(view, R.id.player_next, "field '_nextButton'", ImageButton.class);
    view_player_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextButtonClick(Utils.castParam(clicked, "doClick", 0, "onNextButtonClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.player_chat_button, "field '_chatButton' and method 'onChatButtonClick'");
    target._chatButton = Utils.castView(view, R.id.player_chat_button, "field '_chatButton'", ImageButton.class);
    view_player_chat_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The chat, chapters and info handlers take a plain View, so the clicked view is passed
        // without a cast.
        target.onChatButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_chapters_button, "field '_chaptersButton' and method 'onChaptersButtonClick'");
    target._chaptersButton = Utils.castView(view, R.id.player_chapters_button, "field '_chaptersButton'", ImageButton.class);
    view_player_chapters_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChaptersButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_info_button, "field '_infoButton' and method 'onInfoButtonClick'");
    target._infoButton = Utils.castView(view, R.id.player_info_button, "field '_infoButton'", ImageButton.class);
    view_player_info_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInfoButtonClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerControlsPresenter target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails at the check above even if the steps below throw.
    this.target = null;

    // Presenter code that reaches these fields afterwards gets null. The 250 ms position poll
    // therefore has to be disposed in onStop before unbind runs.
    target._title = null;
    target._seekBar = null;
    target._position = null;
    target._duration = null;
    target._playButton = null;
    target._prevButton = null;
    target._nextButton = null;
    target._chatButton = null;
    target._chaptersButton = null;
    target._infoButton = null;

    // Each listener's closure captures the presenter, so detaching it stops the views from keeping
    // the presenter reachable.
    view_player_play_pause_button.setOnClickListener(null);
    view_player_play_pause_button = null;
    view_player_prev.setOnClickListener(null);
    view_player_prev = null;
    view_player_next.setOnClickListener(null);
    view_player_next = null;
    view_player_chat_button.setOnClickListener(null);
    view_player_chat_button = null;
    view_player_chapters_button.setOnClickListener(null);
    view_player_chapters_button = null;
    view_player_info_button.setOnClickListener(null);
    view_player_info_button = null;
  }
}
