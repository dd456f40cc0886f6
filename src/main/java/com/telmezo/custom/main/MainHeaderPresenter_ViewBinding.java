/*
 * Connects a MainHeaderPresenter's view fields to the views in a layout and clears them again. The
 * constructor looks up each id in the source view and assigns it, typed where the field needs it.
 * unbind nulls the same eight fields and the target reference. A second unbind call therefore
 * throws instead of running twice.
 */
package com.telmezo.custom.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.TouchInterceptionFrameLayout;

public class MainHeaderPresenter_ViewBinding implements Unbinder {
  private MainHeaderPresenter target;

  /**
   * Each lookup uses the butterknife required-view helpers, which throw if an id is missing or the
   * view has the wrong type, naming the field in the message.
   */
  public MainHeaderPresenter_ViewBinding(MainHeaderPresenter target, View source) {
    this.target = target;

    target._backgroundImage = Utils.findRequiredViewAsType(source, R.id.main_header_background_image, "field '_backgroundImage'", ImageView.class);
    target._header = Utils.findRequiredView(source, R.id.main_header, "field '_header'");
    target._headerData = Utils.findRequiredView(source, R.id.main_data, "field '_headerData'");
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field '_toolbar'", Toolbar.class);
    target._tabbar = Utils.findRequiredViewAsType(source, R.id.main_tabbar, "field '_tabbar'", TabLayout.class);
    target._viewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field '_viewPager'", ViewPager.class);
    target._container = Utils.findRequiredViewAsType(source, R.id.main_container, "field '_container'", TouchInterceptionFrameLayout.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.main_data_title, "field '_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MainHeaderPresenter target = this.target;
    // The target is cleared first, so calling unbind a second time fails instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the presenter's references to the views once the binding ends.
    target._backgroundImage = null;
    target._header = null;
    target._headerData = null;
    target._toolbar = null;
    target._tabbar = null;
    target._viewPager = null;
    target._container = null;
    target._title = null;
  }
}
