/*
 * Looks up LoadingActivity's two views in the given root view, stores them on the activity and
 * routes clicks on the error view to onRetryClick. unbind reverses all of this and throws if it is
 * called a second time.
 */
package com.telmezo.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  private View view7f090131;

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    target._loading = Utils.findRequiredView(source, R.id.loading_progress, "field '_loading'");
    // One view serves as both _errorView and the retry click target, so it is also kept in
    // view7f090131 for unbind to remove the listener.
    view = Utils.findRequiredView(source, R.id.loading_error, "field '_errorView' and method 'onRetryClick'");
    target._errorView = view;
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind fail the check above.
    this.target = null;

    target._loading = null;
    target._errorView = null;

    view7f090131.setOnClickListener(null);
    view7f090131 = null;
  }
}
