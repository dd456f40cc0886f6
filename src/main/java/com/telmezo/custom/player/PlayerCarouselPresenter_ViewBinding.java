/*
 * Attaches PlayerCarouselPresenter's pager field to the view with the carousel pager id inside the
 * given root view, and detaches it again on unbind.
 */
package com.telmezo.custom.player;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.HorizontalViewPager;

public class PlayerCarouselPresenter_ViewBinding implements Unbinder {
  private PlayerCarouselPresenter target;

  @UiThread
  public PlayerCarouselPresenter_ViewBinding(PlayerCarouselPresenter target, View source) {
    this.target = target;

    // Throws if the root has no view with this id or the view is not a HorizontalViewPager, so a
    // missing pager surfaces at bind time.
    target._viewPager = Utils.findRequiredViewAsType(source, R.id.player_carousel_pager, "field '_viewPager'", HorizontalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerCarouselPresenter target = this.target;
    // unbind works only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._viewPager = null;
  }
}
