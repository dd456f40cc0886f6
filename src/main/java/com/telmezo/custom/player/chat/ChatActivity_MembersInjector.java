/*
 * Fills ChatActivity's injected fields from four providers: create or the constructor stores the
 * providers, and injectMembers pulls a value from each and assigns it, reusing BaseActivity's
 * injector helpers for the bus, user manager and playback manager fields.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  /**
   * Parameters arrive in the same order as the fields they fill.
   */
  public ChatActivity_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this._busProvider = busProvider;
    this._dataManagerProvider = dataManagerProvider;
    this._userManagerProvider = userManagerProvider;
    this._playbackManagerProvider = playbackManagerProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new ChatActivity_MembersInjector(
        busProvider, dataManagerProvider, userManagerProvider, playbackManagerProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // A null target fails fast with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    ((BaseActivity) instance)._dataManager = _dataManagerProvider.get();
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    instance._dataManager = _dataManagerProvider.get();
  }
}
