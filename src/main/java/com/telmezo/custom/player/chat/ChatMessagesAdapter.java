/*
 * Binds one episode's chat messages into list rows and opens a per-message popup menu for
 * deleting, blocking, reporting and resending. onBindViewHolder places each message on the right
 * if the logged user wrote it and on the left otherwise, and shows a host badge when the message
 * author also wrote the episode. It then sets the menu, spinner, retry and fading from the
 * message's status metadata. The binding and MenuClickListener share the same permission checks:
 * the binding uses them to decide whether a row gets a menu, and the listener uses them, at click
 * time, to decide which menu items appear.
 */
package com.telmezo.custom.player.chat;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.emojione.Emojione;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.common.adapter.ItemAdapter;
import com.telmezo.custom.common.dialog.DialogBuilder;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.RoundedImageView;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.imageloader.ImageLoader;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ChatMessagesAdapter extends ItemAdapter<EpisodeMessage, EpisodeMessageViewHolder> {

	/**
	 * The four injected fields are set by Application.injector().inject(this) in the constructor,
	 * so every bind and permission check below depends on that call having run.
	 */
	@Inject UserManager _userManager;
	@Inject EpisodeMessagesManager _messagesManager;
	@Inject DataManager _dataManager;
	@Inject ImageLoader _imageLoader;

	/**
	 * The episode's author is the host and the only moderator, because _isHost and _canModify
	 * compare author ids against this episode.
	 */
	private final Episode _episode;
	
	
	
	/**
	 * Initialize the adapter.
	 * 
	 * @param episode
	 */
	protected ChatMessagesAdapter(Episode episode) {
		super();
		
		// Injection must come before any binding, since onBindViewHolder and every permission
		// check dereference the injected managers.
		Application.injector().inject(this);
		_episode = episode;
	}

	@Override
	public EpisodeMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false to inflate uses the parent only for layout parameters and leaves attaching
		// the row to the list.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_messages_item, parent, false);
		return new EpisodeMessageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(EpisodeMessageViewHolder holder, int position) {
		// The theme is reapplied on every bind, so colours follow whatever application data
		// _dataManager currently returns.
		_applyTheme(holder);
		
		EpisodeMessage item = get(position);
		// The status read here controls the menu, spinner, retry button and alpha further down.
		EpisodeMessage.Status status = item.getMetadata(EpisodeMessagesManager.METADATA_STATUS, EpisodeMessage.Status.class);
		boolean isHost = _isHost(item);
		boolean isYou = _isYou(item);
		
		// Exactly one author block is visible per row: the right one for the logged user's own
		// messages, the left one for everyone else.
		holder.leftUser.setVisibility(isYou ? View.GONE :View.VISIBLE);
		holder.rightUser.setVisibility(isYou ? View.VISIBLE :View.GONE);
		
		// Ensure the image doesn't have any previous image loaded
		RoundedImageView userImage = isYou ? holder.rightImage : holder.leftImage;
		// The placeholder stays until loadThumbnail replaces it.
		userImage.setImageResource(R.drawable.ic_user_placeholder);

		// Fire the image load
		_imageLoader.loadThumbnail(getActivity(), item.getAuthorImageOriginalUrl(), userImage);
		
		// Show host (left side)
		holder.leftHost.setVisibility(!isYou && isHost ? View.VISIBLE : View.GONE);
		
		// Show host (right side)
		holder.rightHost.setVisibility(isYou && isHost ? View.VISIBLE : View.GONE);
		
		// Show sender
        holder.sender.setText(item.getAuthorFullname());

        // Show timestamp
        Date date = FormatUtil.parseISODateTimeUTC(item.getCreatedAt());
        // The ISO UTC creation time is parsed to a Date, and its epoch milliseconds are rendered
        // as a relative "time ago" string.
        holder.timestamp.setText(FormatUtil.formatTimeAgo(getActivity(), date.getTime()));
        
        // Show text
        holder.text.setText(Emojione.shortnameToUnicode(item.getText(), true));
        
        // Show menu
        boolean showMenu = _canBan(item, false) || _canDelete(item, false) || _canResend(item) || _canBan(item, true) || _canDelete(item, true) || _canReport(item);
        // The container is shown if any of the six checks holds. For example, a logged user who
        // wrote neither the episode nor the message passes _canReport, so the container is
        // visible.
        holder.menuContainer.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        
        
        /**
         * Deal with status-specific UI properties
         */
        holder.menu.setVisibility(status.isPending() || !showMenu ? View.INVISIBLE : View.VISIBLE);
        // A new listener is set on each bind so it captures the message this recycled row now
        // shows, not the one it showed before.
        holder.menu.setOnClickListener(new MenuClickListener(item, _dataManager));
        
        // A pending message shows the status indicator and keeps the menu INVISIBLE rather than
        // GONE, so the row layout does not shift.
        holder.status.setVisibility(status.isPending() ? View.VISIBLE : View.INVISIBLE);
        // The retry button is shown only for failure statuses.
        holder.retry.setVisibility(status.isFailure() ? View.VISIBLE : View.GONE);
        // A pending row is drawn at 25% opacity until its status changes and the row is bound
        // again.
        holder.container.setAlpha(status.isPending() ? 0.25f : 1f);
        
        // Show new message banner
        boolean isNewMessage = item.getMetadata(EpisodeMessagesManager.METADATA_NEW, boolean.class, false);
        // A missing METADATA_NEW entry defaults to false, which hides the banner.
        holder.new_message.setVisibility(isNewMessage ? View.VISIBLE : View.GONE);
	}

	/**
	 * Return true if current logged user is also the message author
	 * @param item
	 * @return
	 */
	protected boolean _isYou(EpisodeMessage item) {
		User loggedUser = _userManager.getLoggedUser();
		
		// With no logged user, no message counts as yours, so it lands on the left side.
		return loggedUser != null && item.getAuthorId() == loggedUser.getUserId();
	}
	
	/**
	 * Return true if the message author is also the episode author
	 * @param item
	 * @return
	 */
	protected boolean _isHost(EpisodeMessage item) {
		// For example, if the episode's author id is 7 and the message's author id is 7, the
		// message is marked as from the host.
		return _episode.getAuthorId() == item.getAuthorId();
	}
	
	/**
	 * Return true if current logged user can modify this episode comments
	 * 
	 * @return
	 */
	protected boolean _canModify() {
		User loggedUser = _userManager.getLoggedUser();
		
		// Only the episode's author moderates. When nobody is logged in, this returns false.
		return loggedUser != null ? _episode.getAuthorId() == loggedUser.getUserId() : false;
	}
	
	/**
	 * Return true if current user can report this message
	 * 
	 * @param message
	 * @return
	 */
	protected boolean _canReport(EpisodeMessage message) {
		EpisodeMessage.Status status = message.getMetadata(EpisodeMessagesManager.METADATA_STATUS, EpisodeMessage.Status.class);
		
		// Never report a pending message
		if(status != null && status.isPending()) {
			return false;
		}
		
		// Reporting needs a logged user who is neither the episode's author nor this message's
		// author.
		return _userManager.isUserLogged() && !_canModify() && !_isYou(message);
	}
	
	/**
	 * Return true if current user can ban the author of this message
	 * 
	 * @param message
	 * @param forFailure Return true only if the ban attempts fails 
	 * @return
	 */
	protected boolean _canBan(EpisodeMessage message, boolean forFailure) {
		EpisodeMessage.Status status = message.getMetadata(EpisodeMessagesManager.METADATA_STATUS, EpisodeMessage.Status.class);
		User loggedUser = _userManager.getLoggedUser();
		// Banning needs the logged user to be the episode's author and not the message's author,
		// so hosts cannot ban themselves.
		boolean baseFlag = _canModify() && loggedUser != null && loggedUser.getUserId() != message.getAuthorId();
		
		// Never allow to block a pending message
		if(status != null && status.isPending()) {
			return false;
		}
		
		// forFailure splits the check into two exclusive cases. With BAN_FAILURE, forFailure=true
		// gives true and forFailure=false gives false, so only the retry-block action shows. Any
		// other status gives the reverse.
		return baseFlag && forFailure == (status == EpisodeMessage.Status.BAN_FAILURE);
	}
	
	/**
	 * Return true if current user can delete this message
	 * @param message
	 * @param forFailure Return true only if the deletion attempts fails
	 * @return
	 */
	protected boolean _canDelete(EpisodeMessage message, boolean forFailure) {
		EpisodeMessage.Status status = message.getMetadata(EpisodeMessagesManager.METADATA_STATUS, EpisodeMessage.Status.class);
		User loggedUser = _userManager.getLoggedUser();
		// Deleting is allowed for the episode's author or for the message's own author.
		boolean baseFlag = _canModify() || (loggedUser != null && loggedUser.getUserId() == message.getAuthorId());
		
		// Never allow to delete a pending message
		if(status != null && status.isPending()) {
			return false;
		}
		
		// This follows the same rule as _canBan, keyed on DELETE_FAILURE: the plain delete action
		// and the retry-delete action are never both true.
		return baseFlag && forFailure == (status == EpisodeMessage.Status.DELETE_FAILURE);
	}
	
	/**
	 * Return true if current user can retry to send this message
	 * 
	 * @param message
	 * @return
	 */
	protected boolean _canResend(EpisodeMessage message) {
		EpisodeMessage.Status status = message.getMetadata(EpisodeMessagesManager.METADATA_STATUS, EpisodeMessage.Status.class);
		
		// Resending depends only on status, with no user check. A null status returns false.
		return status == EpisodeMessage.Status.SEND_FAILURE;
	}
	
	/**
	 * Return all messages with a given author id.
	 * 
	 * @param authorId
	 * @return
	 */
	public List<EpisodeMessage> getItemsByAuthorId(int authorId) {
		List<EpisodeMessage> items = new LinkedList<EpisodeMessage>();
		
		// Each message is fetched with get(i) over the current item count, keeping adapter order.
		for(int i=0; i<getItemCount(); i++) {
			EpisodeMessage item = get(i);
			
			if(item.getAuthorId() == authorId) {
				items.add(item);
			}
		}
		
		return items;
	}
	
	/**
	 * Remove all messages with a given authorId.
	 * 
	 * @param authorId
	 */
	public void removeByAuthorId(int authorId) {
		// Matches are collected before any removal, so removing items does not shift indices
		// during the scan.
		List<EpisodeMessage> items = getItemsByAuthorId(authorId);
		
		for(EpisodeMessage item : items) {
			// Each message is removed individually through the adapter's remove.
			remove(item);
		}
	}
	
	/**
	 * Apply theme to the given holder.
	 * 
	 * @param holder
	 */
	private void _applyTheme(EpisodeMessageViewHolder holder) {
		// The application's colour settings are fetched once and applied to both avatar sides,
		// both host badges, the status indicator and the text's link colour.
		UserApplication app = _dataManager.getApplication();
		
		ViewUtil.applyColor(getActivity(), app, holder.leftImage);
		ViewUtil.applyColor(getActivity(), app, holder.leftHost);
		ViewUtil.applyColor(getActivity(), app, holder.rightImage);
		ViewUtil.applyColor(getActivity(), app, holder.rightHost);
		ViewUtil.applyColor(getActivity(), app, holder.status);
		ViewUtil.applyLinksColor(getActivity(), app, holder.text);
	}

	/**
	 * OnClickListener of the popup-menu associated to each message.
	 */
	private class MenuClickListener implements View.OnClickListener {

		/**
		 * The message captured when the row was bound.
		 */
		private final EpisodeMessage _message;
		private final DataManager    _manager;
		
		
		
		public MenuClickListener(EpisodeMessage message, DataManager manager) {
			this._message = message;
			this._manager = manager;
		}

		@Override
	    public void onClick(View v) {
			// The application is read once per click and passed to every confirmation dialog this
			// menu opens.
			final UserApplication application = _manager.getApplication();
			
	        // Show popup menu
	        PopupMenu popup = new PopupMenu(getActivity(), v);
	        popup.getMenuInflater().inflate(R.menu.popup_menu_chat, popup.getMenu());
	        // Item visibility repeats the binding checks but evaluates them at click time, so it
	        // reflects the current login and status.
	        popup.getMenu().findItem(R.id.action_block).setVisible(_canBan(_message, false));
	        popup.getMenu().findItem(R.id.action_delete).setVisible(_canDelete(_message, false));
	        popup.getMenu().findItem(R.id.action_retry_send).setVisible(_canResend(_message));
	        popup.getMenu().findItem(R.id.action_retry_block).setVisible(_canBan(_message, true));
	        popup.getMenu().findItem(R.id.action_retry_delete).setVisible(_canDelete(_message, true));
	        popup.getMenu().findItem(R.id.action_report).setVisible(_canReport(_message));
	        
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	            public boolean onMenuItemClick(MenuItem item) {
	            	// The status is read when a menu item is chosen, and the onYes callbacks below
	            	// use that captured value.
	            	final EpisodeMessage.Status status = _message.getMetadata(EpisodeMessagesManager.METADATA_STATUS, EpisodeMessage.Status.class);
	            	
	                switch (item.getItemId()) {
	                    	                    
	                    case R.id.action_delete:
	                    case R.id.action_retry_delete:
	                    	DialogBuilder.confirmation(getActivity(), application, getResources().getString(R.string.chat_delete_message_confirm_title), getResources().getString(R.string.chat_delete_message_confirm_yes), new DialogBuilder.ConfirmationDialogListener() {
								@Override
								public void onYes() {
									// A message whose status is SEND_FAILURE is removed from the
									// adapter directly. Any other message is handed to the
									// messages manager for deletion.
									if(status == EpisodeMessage.Status.SEND_FAILURE) {
										remove(_message);
									} else {
										_messagesManager.deleteMessage(_message);
									}
								}
							});
	                    	
	                        return true;
	                        
	                    case R.id.action_retry_send:
	                    	// Resending skips the confirmation dialog and reposts the same message
	                    	// object.
	                    	_messagesManager.postMessage(_message);
	                    	
	                        return true;
	                    
	                    case R.id.action_block:
	                    case R.id.action_retry_block:
	                    	DialogBuilder.confirmation(getActivity(), application, getResources().getString(R.string.chat_block_user_confirm_title), getResources().getString(R.string.chat_block_user_confirm_yes), new DialogBuilder.ConfirmationDialogListener() {
								@Override
								public void onYes() {
									// A User is built from the author fields the message carries,
									// so blocking does not need a separate user lookup.
									_userManager.blockUser(
										new User(_message.getAuthorId())
											.setFullname(_message.getAuthorFullname())
											.setImageOriginalUrl(_message.getAuthorImageOriginalUrl())
									);
								}
							});
	                    	
	                        return true;
	                    
	                    case R.id.action_report:
	                    	DialogBuilder.confirmation(getActivity(), application, getResources().getString(R.string.chat_report_abuse_confirm_title), getResources().getString(R.string.action_report), new DialogBuilder.ConfirmationDialogListener() {
								@Override
								public void onYes() {
									_messagesManager.reportMessage(_message);
								}
							});
	                    	
	                        return true;
	                }
	                
	                // Any other item id is also reported as handled.
	                return true;
	            }
	        });
	        
	        // The popup is anchored to the clicked menu view.
	        popup.show();
	    }
	}
	
}
