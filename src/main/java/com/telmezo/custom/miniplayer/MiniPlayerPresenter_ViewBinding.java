/*
 * ButterKnife binding for MiniPlayerPresenter. The constructor finds each required view in the
 * inflated source, casts it to its field's type and stores it on the presenter. It also hooks taps
 * on the background, play, previous and next views to the presenter's handlers. A missing id or
 * wrong type makes the lookup throw, with the given field description in the message. The four
 * view fields keep the clicked views so that unbind can remove their listeners. unbind then clears
 * every bound field on the presenter and works only once.
 */
package com.telmezo.custom.miniplayer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.CircularPlayButton;

public class MiniPlayerPresenter_ViewBinding implements Unbinder {
  /**
   * Presenter being bound; set to null by unbind, and that null marks the bindings as already
   * cleared.
   */
  private MiniPlayerPresenter target;

  /**
   * This and the next three fields keep the background, play, previous and next views so unbind
   * can detach their listeners.
   */
  private View view7f09015c;

  private View view7f090160;

  private View view7f090161;

  private View view7f09015f;

  public MiniPlayerPresenter_ViewBinding(final MiniPlayerPresenter target, View source) {
    this.target = target;

    View view;
    target._progressBar = Utils.findRequiredViewAsType(source, R.id.mini_player_progress_bar, "field '_progressBar'", ProgressBar.class);
    target._playerContainer = Utils.findRequiredView(source, R.id.mini_player_container, "field '_playerContainer'");
    target._playerContent = Utils.findRequiredView(source, R.id.mini_player_content, "field '_playerContent'");
    // The background view serves both as a bound field and as the tap target that opens the full
    // player.
    view = Utils.findRequiredView(source, R.id.mini_player_background, "field '_playerBackground' and method 'onOpenPlayerClick'");
    target._playerBackground = view;
    view7f09015c = view;
    // ButterKnife's debouncing listener ignores repeat taps until the next frame, so a fast double
    // tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOpenPlayerClick(clicked);
      }
    });
    target._image = Utils.findRequiredViewAsType(source, R.id.mini_player_art_image, "field '_image'", ImageView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.mini_player_title, "field '_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mini_player_play_pause_button, "field '_playButton' and method 'onPlayButtonClick'");
    // The view is found as a plain View first, so the same reference serves both the typed field
    // and the click listener.
    target._playButton = Utils.castView(view, R.id.mini_player_play_pause_button, "field '_playButton'", CircularPlayButton.class);
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam checks the clicked view's type again before passing it to the typed handler.
        target.onPlayButtonClick(Utils.castParam(clicked, "doClick", 0, "onPlayButtonClick", 0, CircularPlayButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.mini_player_prev, "field '_prevButton' and method 'onPrevButtonClick'");
    target._prevButton = Utils.castView(view, R.id.mini_player_prev, "field '_prevButton'", ImageButton.class);
    view7f090161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrevButtonClick(Utils.castParam(clicked, "doClick", 0, "onPrevButtonClick", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.mini_player_next, "field '_nextButton' and method 'onNextButtonClick'");
    target._nextButton = Utils.castView(view, R.id.mini_player_next, "field '_nextButton'", ImageButton.class);
    view7f09015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextButtonClick(Utils.castParam(clicked, "doClick", 0, "onNextButtonClick", 0, ImageButton.class));
      }
    });
    target._adView = Utils.findRequiredView(source, R.id.mini_player_ad, "field '_adView'");
    target._adText = Utils.findRequiredViewAsType(source, R.id.mini_player_ad_text, "field '_adText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared at once; a second unbind then finds null and
    // throws.
    MiniPlayerPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the presenter's references to views from the unbound layout.
    target._progressBar = null;
    target._playerContainer = null;
    target._playerContent = null;
    target._playerBackground = null;
    target._image = null;
    target._title = null;
    target._playButton = null;
    target._prevButton = null;
    target._nextButton = null;
    target._adView = null;
    target._adText = null;

    // Removing listeners keeps later taps on these views from calling into the presenter.
    view7f09015c.setOnClickListener(null);
    view7f09015c = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090161.setOnClickListener(null);
    view7f090161 = null;
    view7f09015f.setOnClickListener(null);
    view7f09015f = null;
  }
}
