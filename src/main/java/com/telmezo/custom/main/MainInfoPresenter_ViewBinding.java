/*
 * Looks up the six info-tab views by id in the given source view and assigns them to
 * MainInfoPresenter's fields; unbind sets them all back to null. Each lookup throws when its id is
 * missing, naming the field in the message, and the three TextViews are also type-checked.
 */
package com.telmezo.custom.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class MainInfoPresenter_ViewBinding implements Unbinder {
  private MainInfoPresenter target;

  public MainInfoPresenter_ViewBinding(MainInfoPresenter target, View source) {
    this.target = target;

    // Views used only for visibility are bound as plain View, so the layout may use any view type
    // for them.
    target._description = Utils.findRequiredViewAsType(source, R.id.main_info_description, "field '_description'", TextView.class);
    target._descriptionEmpty = Utils.findRequiredView(source, R.id.main_info_description_empty, "field '_descriptionEmpty'");
    target._authorSection = Utils.findRequiredView(source, R.id.main_info_author_section, "field '_authorSection'");
    target._author = Utils.findRequiredViewAsType(source, R.id.main_info_author, "field '_author'", TextView.class);
    target._webSection = Utils.findRequiredView(source, R.id.main_info_web_section, "field '_webSection'");
    target._webUrl = Utils.findRequiredViewAsType(source, R.id.main_info_web_url, "field '_webUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    MainInfoPresenter target = this.target;
    // Unbinding works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._description = null;
    target._descriptionEmpty = null;
    target._authorSection = null;
    target._author = null;
    target._webSection = null;
    target._webUrl = null;
  }
}
