package com.telmezo.custom.player.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.RoundedImageView;

/**
 * Holds the views of one chat message row (chat_messages_item). The author block is on the left
 * for other users and on the right for the logged user; ChatMessagesAdapter shows one of the two.
 */
public class EpisodeMessageViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.chat_message_left_user) View leftUser;
	@BindView(R.id.chat_message_right_user) View rightUser;
	@BindView(R.id.chat_message_left_image) RoundedImageView leftImage;
	@BindView(R.id.chat_message_right_image) RoundedImageView rightImage;
	@BindView(R.id.chat_message_left_host) View leftHost;
	@BindView(R.id.chat_message_right_host) View rightHost;
	@BindView(R.id.chat_message_sender) TextView sender;
	@BindView(R.id.chat_message_timestamp) TextView timestamp;
	@BindView(R.id.chat_message_text) TextView text;
	@BindView(R.id.chat_message_menu_container) View menuContainer;
	@BindView(R.id.chat_message_menu) View menu;
	@BindView(R.id.chat_message_status) View status;
	@BindView(R.id.chat_message_retry) View retry;
	@BindView(R.id.chat_message_container) View container;
	@BindView(R.id.chat_message_new) View new_message;

	public EpisodeMessageViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
