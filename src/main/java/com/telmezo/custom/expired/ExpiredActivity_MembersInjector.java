/*
 * Fills the injectable fields of an ExpiredActivity from five providers, covering both the fields
 * it inherits from BaseActivity and the ones it declares itself. The constructor and the static
 * create factory only store the providers. injectMembers pulls a value from each provider at call
 * time and writes it into the instance.
 */
package com.telmezo.custom.expired;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExpiredActivity_MembersInjector implements MembersInjector<ExpiredActivity> {
  private final Provider<EventBus> _busProvider;
  private final Provider<DataManager> _dataManagerProvider;
  private final Provider<UserManager> _userManagerProvider;
  private final Provider<PlaybackManager> _playbackManagerProvider;
  private final Provider<CustomAppConfig> _configProvider;

  public ExpiredActivity_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<CustomAppConfig> _configProvider) {
    this._busProvider = _busProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._configProvider = _configProvider;
  }

  public static MembersInjector<ExpiredActivity> create(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<CustomAppConfig> _configProvider) {
    return new ExpiredActivity_MembersInjector(
        _busProvider,
        _dataManagerProvider,
        _userManagerProvider,
        _playbackManagerProvider,
        _configProvider);
  }

  @Override
  public void injectMembers(ExpiredActivity instance) {
    // A null instance fails fast with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity's fields are filled first, through its own injector helpers, and the subclass
    // fields afterwards.
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    ((BaseActivity) instance)._dataManager = _dataManagerProvider.get();
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    // This is a separate get() call from the one above, so whether both fields hold the same
    // DataManager depends on the provider's scoping.
    instance._dataManager = _dataManagerProvider.get();
    instance._bus = _busProvider.get();
    instance._config = _configProvider.get();
  }
}
