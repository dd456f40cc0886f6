/*
 * Binds and unbinds the six child-view fields of an EpisodeItemView. The constructor looks up each
 * id inside the source view and stores it on the target, and unbind clears those same fields.
 * EpisodeItemView creates the binding on attach and calls unbind on detach, so its views are only
 * set while it is attached to a window.
 */
package com.telmezo.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class EpisodeItemView_ViewBinding implements Unbinder {
  private EpisodeItemView target;

  public EpisodeItemView_ViewBinding(EpisodeItemView target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing or the view has a different type, so a layout
    // without one of these children fails on attach rather than later.
    target._title = Utils.findRequiredViewAsType(source, R.id.episode_item_title, "field '_title'", TextView.class);
    target._details = Utils.findRequiredViewAsType(source, R.id.episode_item_details, "field '_details'", TextView.class);
    // Only this field is typed as plain View, so it is looked up without a type check.
    target._liveBadge = Utils.findRequiredView(source, R.id.episode_item_live_badge, "field '_liveBadge'");
    target._playIcon = Utils.findRequiredViewAsType(source, R.id.episode_item_play_action_play, "field '_playIcon'", ImageView.class);
    target._pauseIcon = Utils.findRequiredViewAsType(source, R.id.episode_item_play_action_pause, "field '_pauseIcon'", ImageView.class);
    target._loadingIcon = Utils.findRequiredViewAsType(source, R.id.episode_item_play_action_loading, "field '_loadingIcon'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EpisodeItemView target = this.target;
    // A second unbind throws, which is why EpisodeItemView nulls its Unbinder right after calling
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._details = null;
    target._liveBadge = null;
    target._playIcon = null;
    target._pauseIcon = null;
    target._loadingIcon = null;
  }
}
