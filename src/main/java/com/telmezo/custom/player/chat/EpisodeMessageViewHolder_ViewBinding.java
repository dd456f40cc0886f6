/*
 * Binds and unbinds the fifteen view fields of an EpisodeMessageViewHolder. The constructor keeps
 * the holder and looks up each field's view in the source view by id, passing the field's name for
 * the error message. unbind clears the same fields and drops the holder reference. A binding is
 * therefore used once: bind once, then unbind once.
 */
package com.telmezo.custom.player.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.RoundedImageView;

/**
 * Fills the holder's view fields from the row layout. Each lookup is required, so a missing or
 * wrongly typed view fails at bind time.
 */
public class EpisodeMessageViewHolder_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, and that null is what marks the bindings as cleared.
   */
  private EpisodeMessageViewHolder target;

  public EpisodeMessageViewHolder_ViewBinding(EpisodeMessageViewHolder target, View source) {
    this.target = target;

    // Lookups run in field order, so when one throws, the fields above it are already set and the
    // ones below are not.
    target.leftUser = Utils.findRequiredView(source, R.id.chat_message_left_user, "field 'leftUser'");
    target.rightUser = Utils.findRequiredView(source, R.id.chat_message_right_user, "field 'rightUser'");
    // Typed lookups cast the found view to the given class, so the view type in the layout must
    // match the field type.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.chat_message_left_image, "field 'leftImage'", RoundedImageView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.chat_message_right_image, "field 'rightImage'", RoundedImageView.class);
    target.leftHost = Utils.findRequiredView(source, R.id.chat_message_left_host, "field 'leftHost'");
    target.rightHost = Utils.findRequiredView(source, R.id.chat_message_right_host, "field 'rightHost'");
    target.sender = Utils.findRequiredViewAsType(source, R.id.chat_message_sender, "field 'sender'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.chat_message_timestamp, "field 'timestamp'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.chat_message_text, "field 'text'", TextView.class);
    target.menuContainer = Utils.findRequiredView(source, R.id.chat_message_menu_container, "field 'menuContainer'");
    target.menu = Utils.findRequiredView(source, R.id.chat_message_menu, "field 'menu'");
    target.status = Utils.findRequiredView(source, R.id.chat_message_status, "field 'status'");
    target.retry = Utils.findRequiredView(source, R.id.chat_message_retry, "field 'retry'");
    target.container = Utils.findRequiredView(source, R.id.chat_message_container, "field 'container'");
    target.new_message = Utils.findRequiredView(source, R.id.chat_message_new, "field 'new_message'");
  }

  @Override
  public void unbind() {
    EpisodeMessageViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind sees null and throws.
    this.target = null;

    // Nulling every field drops the holder's references to the row views, so the holder must not
    // use them after unbind.
    target.leftUser = null;
    target.rightUser = null;
    target.leftImage = null;
    target.rightImage = null;
    target.leftHost = null;
    target.rightHost = null;
    target.sender = null;
    target.timestamp = null;
    target.text = null;
    target.menuContainer = null;
    target.menu = null;
    target.status = null;
    target.retry = null;
    target.container = null;
    target.new_message = null;
  }
}
