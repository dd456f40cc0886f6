/*
 * Connects an ExpiredActivity to its inflated layout. The constructor looks up the two hint
 * TextViews and the get button, and routes the button's clicks to onGetRadioClick through a
 * debouncing listener. unbind clears all of this and may run only once.
 */
package com.telmezo.custom.expired;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class ExpiredActivity_ViewBinding implements Unbinder {
  private ExpiredActivity target;

  /**
   * Keeps the button view so unbind can detach its click listener.
   */
  private View view7f0900f7;

  public ExpiredActivity_ViewBinding(final ExpiredActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target._listenerHint = Utils.findRequiredViewAsType(source, R.id.expired_listener_hint, "field '_listenerHint'", TextView.class);
    target._ownerHint = Utils.findRequiredViewAsType(source, R.id.expired_owner_hint, "field '_ownerHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.expired_get_button, "method 'onGetRadioClick'");
    view7f0900f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetRadioClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExpiredActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._listenerHint = null;
    target._ownerHint = null;

    view7f0900f7.setOnClickListener(null);
    view7f0900f7 = null;
  }
}
