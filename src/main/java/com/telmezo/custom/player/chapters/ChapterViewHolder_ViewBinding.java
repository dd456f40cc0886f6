/*
 * Looks up each chapter-row view by its id inside the row and assigns it to the matching holder
 * field. unbind clears those fields again. A lookup fails with an exception that names the field
 * if the view is missing or has the wrong type.
 */
package com.telmezo.custom.player.chapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class ChapterViewHolder_ViewBinding implements Unbinder {

  private ChapterViewHolder target;

  public ChapterViewHolder_ViewBinding(ChapterViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.chapter_item_time, "field 'time'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.chapter_item_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.chapter_item_title, "field 'title'", TextView.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.chapter_item_link, "field 'link'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ChapterViewHolder target = this.target;
    // The target reference is dropped on the first call, so a second unbind is rejected instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.image = null;
    target.title = null;
    target.link = null;
  }
}
