package com.telmezo.custom.player.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.ListPresenter;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * The chat messages of an episode: pages of older messages from the API, newest at the bottom,
 * plus what happens while the screen is open: messages arriving and deleted live, the logged
 * user's messages while they are sent, deleted or fail, and users blocked by the host.
 */
public class ChatMessagesPresenter extends ListPresenter<EpisodeMessage> {

	@Inject ApiClient _apiClient;
	@Inject EpisodeMessagesManager _messagesManager;
	@Inject ChatManager _chatManager;
	@Inject UserManager _userManager;
	@Inject EventBus _bus;

	private final Episode _episode;
	private RecyclerView _list;
	private CompositeDisposable _subscription;

	public ChatMessagesPresenter(Episode episode, DataManager dataManager) {
		super(dataManager);

		_episode = episode;

		// Injected here: ListPresenter.onCreate asks for the adapter before any other hook runs.
		Application.injector().inject(this);
	}

	@Override
	protected Pager<EpisodeMessage> _createPager() {
		return new ChatMessagesPager(_apiClient, _episode);
	}

	@Override
	protected RxAdapter<EpisodeMessage, ?> _createAdapter() {
		return new ChatMessagesAdapter(_episode);
	}

	/**
	 * Pages come newest first: a reversed list shows the newest message at the bottom and the
	 * older pages above it.
	 */
	@Override
	protected RecyclerView.LayoutManager _createLayoutManager(Context context) {
		return new LinearLayoutManager(context, RecyclerView.VERTICAL, true);
	}

	@Override
	public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
		super.onViewCreated(activity, view, savedInstanceState);

		_list = view.findViewById(R.id.list);

		_subscription = new CompositeDisposable(
			_messagesManager.observeNewMessages(_episode)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleNewMessage()),

			_messagesManager.observeDeletedMessages(_episode)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleDeletedMessage()),

			_bus.queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleMessageStateChange()),

			_chatManager.observeRealtimeBlockedUser()
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleBlockedUser())
		);
	}

	@Override
	public void onDestroyView(BaseActivity activity) {
		if ( _subscription != null ) {
			_subscription.dispose();
			_subscription = null;
		}

		super.onDestroyView(activity);
	}

	private ChatMessagesAdapter _adapter() {
		return (ChatMessagesAdapter) getAdapter();
	}

	/**
	 * Position of the message with the same id or, for messages not stored yet (id 0), the same
	 * local id; -1 when absent.
	 */
	private int _indexOf(EpisodeMessage message) {
		ChatMessagesAdapter adapter = _adapter();

		for ( int i = 0; i < adapter.getItemCount(); i++ ) {
			EpisodeMessage item = adapter.get(i);

			if ( message.getMessageId() != 0 && item.getMessageId() == message.getMessageId() ) {
				return i;
			}

			if ( message.getLocalId() != null && ObjectUtil.safeEquals(message.getLocalId(), item.getLocalId()) ) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Puts the message at the given position (at the bottom of the chat when -1).
	 */
	private void _put(int index, EpisodeMessage message) {
		_adapter().put(index, message);

		if ( index < 0 ) {
			_list.scrollToPosition(0);
		}
	}

	private boolean _isOwnMessage(EpisodeMessage message) {
		User user = _userManager.getLoggedUser();

		return user != null && user.getUserId() == message.getAuthorId();
	}

	/*********************************************
	 * Event handlers
	 *********************************************/

	/**
	 * A message arriving live; the echo of the logged user's own message takes the place of its
	 * pending copy.
	 */
	private class HandleNewMessage extends DefaultConsumer<EpisodeMessage> {
		@Override
		protected void _accept(EpisodeMessage message) {
			if ( _isOwnMessage(message) ) {
				message.setMetadata(EpisodeMessagesManager.METADATA_NEW, false);
			}

			int index = _indexOf(message);

			// Already shown with its id (the send answer came first).
			if ( index >= 0 && _adapter().get(index).getMessageId() == message.getMessageId() ) {
				return;
			}

			_put(index, message);
		}
	}

	private class HandleDeletedMessage extends DefaultConsumer<Integer> {
		@Override
		protected void _accept(Integer messageId) {
			_adapter().remove(new EpisodeMessage(messageId));
		}
	}

	/**
	 * The logged user's own actions: sending (new or retried), deleting, and their failures.
	 */
	private class HandleMessageStateChange extends DefaultConsumer<EpisodeMessageSendStateChangeEvent> {
		@Override
		protected void _accept(EpisodeMessageSendStateChangeEvent event) {
			EpisodeMessage message = event.getMessage();

			if ( message.getEpisodeId() != _episode.getEpisodeId() ) {
				return;
			}

			int index = _indexOf(message);

			switch ( event.getState() ) {
				case SENDING:
				case SENT:
					_put(index, message);
					break;

				case DELETED:
					if ( index >= 0 ) {
						_adapter().remove(_adapter().get(index));
					}
					break;

				default:
					// Status changes of a message shown: it is redrawn with its new status.
					if ( index >= 0 ) {
						_adapter().notifyItemChanged(index);
					}
					break;
			}
		}
	}

	private class HandleBlockedUser extends DefaultConsumer<User> {
		@Override
		protected void _accept(User user) {
			_adapter().removeByAuthorId(user.getUserId());
		}
	}
}
