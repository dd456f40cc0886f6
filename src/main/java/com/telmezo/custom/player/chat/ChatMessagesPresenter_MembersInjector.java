/*
 * Fills the five dependency fields of a ChatMessagesPresenter from providers it keeps. create only
 * forwards the same providers to the constructor. injectMembers then calls each provider's get
 * once per call, in the order api client, messages manager, chat manager, user manager and bus,
 * and stores each result straight into the matching presenter field. The injector keeps no other
 * state, so one instance can inject any number of presenters.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMessagesPresenter_MembersInjector implements MembersInjector<ChatMessagesPresenter> {
  /**
   * Providers are read on each injectMembers call, not here, so each presenter gets whatever the
   * provider returns at that moment.
   */
  private final Provider<ApiClient> _apiClientProvider;
  private final Provider<EpisodeMessagesManager> _messagesManagerProvider;
  private final Provider<ChatManager> _chatManagerProvider;
  private final Provider<UserManager> _userManagerProvider;
  private final Provider<EventBus> _busProvider;

  public ChatMessagesPresenter_MembersInjector(
      Provider<ApiClient> apiClientProvider,
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider) {
    this._apiClientProvider = apiClientProvider;
    this._messagesManagerProvider = messagesManagerProvider;
    this._chatManagerProvider = chatManagerProvider;
    this._userManagerProvider = userManagerProvider;
    this._busProvider = busProvider;
  }

  /**
   * Gives the same object as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<ChatMessagesPresenter> create(
      Provider<ApiClient> apiClientProvider,
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider) {
    return new ChatMessagesPresenter_MembersInjector(
        apiClientProvider,
        messagesManagerProvider,
        chatManagerProvider,
        userManagerProvider,
        busProvider);
  }

  @Override
  public void injectMembers(ChatMessagesPresenter instance) {
    // Fails fast on null instead of failing at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields before it stay set and the later ones stay untouched.
    instance._apiClient = _apiClientProvider.get();
    instance._messagesManager = _messagesManagerProvider.get();
    instance._chatManager = _chatManagerProvider.get();
    instance._userManager = _userManagerProvider.get();
    instance._bus = _busProvider.get();
  }
}
