/*
 * Fills a PlayerActivity's injected fields from four providers, covering both the fields declared
 * on BaseActivity and those PlayerActivity declares itself. PlayerActivity has its own
 * _dataManager and _bus, which hide the BaseActivity fields of the same name, so each of these is
 * assigned twice, once for each class, with the base class filled first.
 */
package com.telmezo.custom.player;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  public PlayerActivity_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider) {
    this._busProvider = _busProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
  }

  /**
   * Static factory with the same effect as the constructor; the providers are only stored here and
   * are not queried until injectMembers runs.
   */
  public static MembersInjector<PlayerActivity> create(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider) {
    return new PlayerActivity_MembersInjector(
        _busProvider, _dataManagerProvider, _userManagerProvider, _playbackManagerProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // A null instance fails fast with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    ((BaseActivity) instance)._dataManager = _dataManagerProvider.get();
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    // Each get() is a separate request, so the two _dataManager fields hold one shared object only
    // if the provider returns the same instance every time.
    instance._dataManager = _dataManagerProvider.get();
    instance._bus = _busProvider.get();
  }
}
