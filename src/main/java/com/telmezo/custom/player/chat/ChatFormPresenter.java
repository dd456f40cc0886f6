/*
 * Drives the chat send form for one episode: it binds the text field, send button and status
 * banners, colours the toolbar and button from the application data, and switches between the
 * input, a banned banner and an unverified banner. Sending goes through ensureLogin with the
 * message packed in a Bundle, and onEnsureLoginResult posts it once login succeeds. Six bus and
 * chat-manager streams, all observed on the main thread, update the theme, ban state and form
 * while the view exists; onDestroyView disposes them and any pending verification request.
 */
package com.telmezo.custom.player.chat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.util.ActivityUtil;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.NotificationUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Send chat form presenter.
 */
public class ChatFormPresenter extends Presenter {
  /**
   * Taken once per class load from ActivityUtil.nextRequestCode(); onEnsureLoginResult compares
   * against it to recognise the login it started for sending.
   */
  private static final int LOGIN_FOR_SEND_MSG = ActivityUtil.nextRequestCode();

  @BindView(R.id.chat_toolbar) Toolbar _toolbar;

  @BindView(R.id.chat_send_message) EditText _textField;
  @BindView(R.id.chat_send_button) ImageButton _sendButton;

  @BindView(R.id.chat_status_banned) View _bannedView;
  @BindView(R.id.chat_status_unverified) View _unverifiedView;

  EpisodeMessagesManager _messagesManager;
  ChatManager _chatManager;
  UserManager _userManager;
  EventBus _bus;
  NetworkService _network;
  DataManager _dataManager;
  CustomAppConfig _appConfig;

  /**
   * Holds the six event subscriptions opened in onViewCreated; null before that and after
   * onDestroyView.
   */
  private CompositeDisposable _subscription;

  /**
   * Observer of the latest verification-URL request, kept so onDestroyView or a later tap can
   * dispose it.
   */
  private Disposable _verifyAccountSubscription;

  private final Episode _episode;
  /**
   * Starts false; set by the realtime block and unblock events and by an unauthorized send
   * failure, and read only by _updateFormInput.
   */
  private boolean _banned;

  public ChatFormPresenter(Episode episode) {
    _episode = episode;

    // Injection in the constructor makes every manager field available before onViewCreated runs.
    Application.injector().inject(this);
  }

  @Override
  public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
    super.onViewCreated(activity, view, savedInstanceState);

    ButterKnife.bind(this, view);

    // One listener object serves the keyboard send action, focus changes and the button tap.
    SendChatMessageListener l = new SendChatMessageListener();
    _textField.setOnEditorActionListener(l);
    _textField.setOnFocusChangeListener(l);
    _sendButton.setOnClickListener(l);

    // Both calls need the bound views, so they come after ButterKnife.bind.
    _updateTheme();
    _updateFormInput();

    // Each stream is observed on the main thread because its handler touches views.
    _subscription = new CompositeDisposable(

        _bus
            .queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUserApplicationDataUpdated()),

        _chatManager
            .observeRealtimeBlockedUser()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBlockedUser(true)),

        _chatManager
            .observeRealtimeUnblockedUser()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBlockedUser(false)),

        _bus
            .queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleSendMessage()),

        _bus
            .queue(EventQueues.LOGGED_USER_UPDATE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUpdatedUser()),

        _bus
            .queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleEpisodeChanged())
    );
  }

  @Override
  public void onDestroyView(BaseActivity activity) {
    // The null checks let onDestroyView run even if onViewCreated never did, and nulling the
    // fields keeps a repeated call from disposing the same handles again.
    if (_subscription != null) {
      _subscription.dispose();
      _subscription = null;
    }

    if (_verifyAccountSubscription != null) {
      _verifyAccountSubscription.dispose();
      _verifyAccountSubscription = null;
    }

    super.onDestroyView(activity);
  }

  private void _updateTheme() {
    UserApplication application = _dataManager.getApplication();

    ViewUtil.applyColor(getActivity(), application, _toolbar);
    ViewUtil.applyColor(getActivity(), application, _sendButton);
  }

  /**
   * Priority is banned, then logged out or verified, then unverified: a banned user who is
   * verified still sees only the banned banner, and a logged-out user sees the input because login
   * is requested only when sending. INVISIBLE keeps each hidden view's space in the layout.
   */
  private void _updateFormInput() {
    if (_banned) {
      _textField.setVisibility(View.INVISIBLE);
      _sendButton.setVisibility(View.INVISIBLE);

      _bannedView.setVisibility(View.VISIBLE);
      _unverifiedView.setVisibility(View.INVISIBLE);
    } else if (_userManager.getLoggedUser() == null || _userManager.getLoggedUser().isVerified()) {
      _textField.setVisibility(View.VISIBLE);
      _sendButton.setVisibility(View.VISIBLE);

      _bannedView.setVisibility(View.INVISIBLE);
      _unverifiedView.setVisibility(View.INVISIBLE);
    } else {
      _textField.setVisibility(View.INVISIBLE);
      _sendButton.setVisibility(View.INVISIBLE);

      _bannedView.setVisibility(View.INVISIBLE);
      _unverifiedView.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.chat_status_unverified)
  void onVerifyUserClick(View view) {
    // Builds the web URL for the account verification page, then asks UserManager for an
    // authenticated form of it, which is opened with NavigationHelper.openUrl on the main thread.
    String url = NavigationHelper.generateTelmezoWebUrl(getActivity(), _appConfig, "/account/verification").toString();

    Observable<String> authenticatedUrlRequest = _userManager.getAuthenticatedUrl(url)
        .observeOn(RxSchedulers.mainThread());

    DefaultObserver<String> observer = new DefaultObserver<String>() {
      @Override
      protected void _onNext(String authenticatedUrl) {
        NavigationHelper.openUrl(getActivity(), authenticatedUrl);
      }

      @Override
      protected void _onError(Throwable e) {
        // On failure the message depends on whether airplane mode is on, giving a separate retry
        // hint for that case.
        if (_network.isAirplaneModeEnabled()) {
          NotificationUtil.notify(getActivity(), R.string.action_retry_airplane);
        } else {
          NotificationUtil.notify(getActivity(), R.string.action_retry_details);
        }
      }
    };

    authenticatedUrlRequest.subscribeWith(observer);

    // DefaultObserver is itself a Disposable, so it serves as the handle for onDestroyView. A
    // request still running from an earlier tap is disposed first, so none is left unreachable.
    if (_verifyAccountSubscription != null) {
      _verifyAccountSubscription.dispose();
    }
    _verifyAccountSubscription = observer;
  }

  @Override
  public void onEnsureLoginResult(int requestCode, Bundle data, boolean success, User user) {
    // Results for other request codes or failed logins are ignored, so the field keeps its text;
    // data is read under the same "message_to_send" key that _send wrote.
    if (requestCode == LOGIN_FOR_SEND_MSG && success) {
      _messagesManager.postMessage(_episode, data.getString("message_to_send"));
      _textField.setText("");
    }
  }

  private class SendChatMessageListener implements TextView.OnEditorActionListener, View.OnFocusChangeListener, View.OnClickListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Returning false for other IME actions leaves them to the default handling.
      if (actionId != EditorInfo.IME_ACTION_SEND) {
        return false;
      }

      // Returns false for empty text, so the send action is not consumed when there is nothing to
      // send.
      return _send(v.getText().toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
      // The button path ignores _send's result.
      _send(_textField.getText().toString());
    }

    private boolean _send(String message) {
      // Empty text, as judged by StringUtil.isEmpty, sends nothing and requests no login.
      if (StringUtil.isEmpty(message)) {
        return false;
      }

      Bundle data = new Bundle();
      data.putString("message_to_send", message);

      // The message travels inside the Bundle so onEnsureLoginResult can post it after any login
      // step completes.
      ensureLogin(LOGIN_FOR_SEND_MSG, data);

      return true;
    }
  }

  private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
    @Override
    protected void _accept(UserApplicationDataUpdatedEvent event) {
      _updateTheme();
    }
  }

  /**
   * One class serves both realtime streams: constructed with true for blocks and false for
   * unblocks, so the same user event sets or clears _banned.
   */
  private class HandleBlockedUser extends DefaultConsumer<User> {
    private final boolean _blocked;

    public HandleBlockedUser(boolean blocked) {
      _blocked = blocked;
    }

    @Override
    protected void _accept(User user) {
      User loggedUser = _userManager.getLoggedUser();

      // Events about other users are ignored, and with no logged user nothing changes.
      if (loggedUser != null && loggedUser.equals(user)) {
        _banned = _blocked;
        _updateFormInput();
      }
    }
  }

  public class HandleSendMessage extends DefaultConsumer<EpisodeMessageSendStateChangeEvent> {
    @Override
    protected void _accept(EpisodeMessageSendStateChangeEvent event) {
      // Only a failed send flagged as unauthorized marks the user banned; other states and errors
      // leave the form as is, and only a realtime unblock event clears the flag again.
      if (event.getState() == EpisodeMessageSendStateChangeEvent.State.SEND_FAILURE && event.isUnauthorizedError()) {
        _banned = true;
        _updateFormInput();
      }
    }
  }

  private class HandleUpdatedUser extends DefaultConsumer<LoggedUserUpdatedEvent> {
    @Override
    protected void _accept(LoggedUserUpdatedEvent event) {
      // Re-evaluates the form because the logged user, or their verified state, may have changed.
      _updateFormInput();
    }
  }

  private class HandleEpisodeChanged extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
    @Override
    protected void _accept(PlaybackEpisodeChangeEvent event) {
      // The form keeps the episode it was created with; a playback episode change only shows an
      // informational toast.
      ToastHelper.displayInfo(getActivity(), getResources().getString(R.string.chat_info_episode_changed));
    }
  }
}
