/*
 * Looks up AuthActivity's toolbar and progress bar in the given root view, checking each one's
 * type, and stores them on the activity. unbind clears both fields and throws if it is called a
 * second time.
 */
package com.telmezo.custom.auth;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    target._toolbar = Utils.findRequiredViewAsType(source, R.id.auth_toolbar, "field '_toolbar'", Toolbar.class);
    target._progress = Utils.findRequiredViewAsType(source, R.id.auth_progress, "field '_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind fail the check above.
    this.target = null;

    target._toolbar = null;
    target._progress = null;
  }
}
