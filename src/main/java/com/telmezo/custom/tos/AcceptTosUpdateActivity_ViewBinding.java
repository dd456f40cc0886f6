/*
 * Looks up the toolbar by id in the given view and stores it in the activity's _toolbar field.
 * unbind clears that field and drops the target, so it may run only once.
 */
package com.telmezo.custom.tos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class AcceptTosUpdateActivity_ViewBinding implements Unbinder {
  private AcceptTosUpdateActivity target;

  @UiThread
  public AcceptTosUpdateActivity_ViewBinding(AcceptTosUpdateActivity target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view is not a Toolbar; the quoted text names
    // the field in that error.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.tos_toolbar, "field '_toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptTosUpdateActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
  }
}
