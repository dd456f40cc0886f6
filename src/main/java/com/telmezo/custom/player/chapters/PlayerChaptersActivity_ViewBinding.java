/*
 * Finds the chapters toolbar by id in the given view and assigns it to the activity's _toolbar
 * field. The lookup throws if the view is missing or is not a Toolbar. unbind clears the field.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class PlayerChaptersActivity_ViewBinding implements Unbinder {

  private PlayerChaptersActivity target;

  public PlayerChaptersActivity_ViewBinding(PlayerChaptersActivity target, View source) {
    this.target = target;

    target._toolbar = Utils.findRequiredViewAsType(source, R.id.chapters_toolbar, "field '_toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PlayerChaptersActivity target = this.target;
    // The first unbind drops the target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
  }
}
