/*
 * Fills ChatFormPresenter's seven injected fields: create or the constructor stores one provider
 * per dependency, and injectMembers calls get() on each provider and assigns the result to the
 * matching field. The presenter's fields are package-private, so this class in the same package
 * can set them directly without reflection.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFormPresenter_MembersInjector implements MembersInjector<ChatFormPresenter> {
  private final Provider<EpisodeMessagesManager> _messagesManagerProvider;

  private final Provider<ChatManager> _chatManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<NetworkService> _networkProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  /**
   * Parameters arrive in the same order as the fields they fill, and each provider is queried anew
   * on every injectMembers call, so whether instances are shared is decided by the providers.
   */
  public ChatFormPresenter_MembersInjector(
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider,
      Provider<NetworkService> networkProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CustomAppConfig> appConfigProvider) {
    this._messagesManagerProvider = messagesManagerProvider;
    this._chatManagerProvider = chatManagerProvider;
    this._userManagerProvider = userManagerProvider;
    this._busProvider = busProvider;
    this._networkProvider = networkProvider;
    this._dataManagerProvider = dataManagerProvider;
    this._appConfigProvider = appConfigProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as a
   * MembersInjector for ChatFormPresenter.
   */
  public static MembersInjector<ChatFormPresenter> create(
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider,
      Provider<NetworkService> networkProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<CustomAppConfig> appConfigProvider) {
    return new ChatFormPresenter_MembersInjector(
        messagesManagerProvider,
        chatManagerProvider,
        userManagerProvider,
        busProvider,
        networkProvider,
        dataManagerProvider,
        appConfigProvider);
  }

  @Override
  public void injectMembers(ChatFormPresenter instance) {
    // A null target throws before any provider is called, so no dependency is created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments follow field declaration order; none reads another field, so the order has no
    // effect on the result.
    instance._messagesManager = _messagesManagerProvider.get();
    instance._chatManager = _chatManagerProvider.get();
    instance._userManager = _userManagerProvider.get();
    instance._bus = _busProvider.get();
    instance._network = _networkProvider.get();
    instance._dataManager = _dataManagerProvider.get();
    instance._appConfig = _appConfigProvider.get();
  }
}
