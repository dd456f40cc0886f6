/*
 * Fills AuthActivity's injected fields from four providers. The BaseActivity fields _bus,
 * _userManager and _playbackManager are handed to static helpers of BaseActivity_MembersInjector
 * together with their providers. _dataManager, which AuthActivity does not redeclare, is assigned
 * directly. AuthActivity declares its own _bus and _userManager, which hide the base ones, so
 * those two are fetched again for the subclass fields.
 */
package com.telmezo.custom.auth;

import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  public AuthActivity_MembersInjector(
      Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this._busProvider = busProvider;
    this._dataManagerProvider = dataManagerProvider;
    this._userManagerProvider = userManagerProvider;
    this._playbackManagerProvider = playbackManagerProvider;
  }

  /**
   * Static factory that only forwards the four providers to the constructor.
   */
  public static MembersInjector<AuthActivity> create(
      Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new AuthActivity_MembersInjector(
        busProvider, dataManagerProvider, userManagerProvider, playbackManagerProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // Null is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    instance._dataManager = _dataManagerProvider.get();
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    // These fill the subclass fields that AuthActivity's own code reads, each with a separate
    // get() call.
    instance._bus = _busProvider.get();
    instance._userManager = _userManagerProvider.get();
  }
}
