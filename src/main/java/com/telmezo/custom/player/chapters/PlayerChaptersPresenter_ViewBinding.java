/*
 * Looks up the chapters toolbar and the list by id in the given view and stores them in the
 * presenter's fields. Either lookup fails with an exception if its view is missing or has another
 * type. unbind nulls both fields.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class PlayerChaptersPresenter_ViewBinding implements Unbinder {

  private PlayerChaptersPresenter target;

  public PlayerChaptersPresenter_ViewBinding(PlayerChaptersPresenter target, View source) {
    this.target = target;

    target._toolbar = Utils.findRequiredViewAsType(source, R.id.chapters_toolbar, "field '_toolbar'", Toolbar.class);
    target._list = Utils.findRequiredViewAsType(source, R.id.list, "field '_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlayerChaptersPresenter target = this.target;
    // The target is cleared after the first call, so unbinding again throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
    target._list = null;
  }
}
