/*
 * Connects ChatFormPresenter's five view fields to their views in a source view and routes clicks
 * on the unverified banner to onVerifyUserClick; unbind clears the fields and detaches that click
 * listener.
 */
package com.telmezo.custom.player.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_c_43060.R;

public class ChatFormPresenter_ViewBinding implements Unbinder {
  private ChatFormPresenter target;

  /**
   * Keeps the unverified banner so unbind can remove the click listener set on it.
   */
  private View view7f0900ba;

  public ChatFormPresenter_ViewBinding(final ChatFormPresenter target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description string if the id is missing or, for the typed
    // lookups, the view has another type.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field '_toolbar'", Toolbar.class);
    target._textField = Utils.findRequiredViewAsType(source, R.id.chat_send_message, "field '_textField'", EditText.class);
    target._sendButton = Utils.findRequiredViewAsType(source, R.id.chat_send_button, "field '_sendButton'", ImageButton.class);
    target._bannedView = Utils.findRequiredView(source, R.id.chat_status_banned, "field '_bannedView'");
    view = Utils.findRequiredView(source, R.id.chat_status_unverified, "field '_unverifiedView' and method 'onVerifyUserClick'");
    target._unverifiedView = view;
    view7f0900ba = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated taps, so a quick double tap on
    // the banner starts one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVerifyUserClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChatFormPresenter target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
    target._textField = null;
    target._sendButton = null;
    target._bannedView = null;
    target._unverifiedView = null;

    // Removing the listener drops the anonymous listener's reference to the presenter held by the
    // view.
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
  }
}
