/*
 * Dagger members injector for MainActivity. It holds one provider per dependency, and
 * injectMembers fills BaseActivity's fields, partly through BaseActivity_MembersInjector, before
 * MainActivity's own package-visible fields. Each get() asks its provider again, so whether two
 * calls yield the same instance depends on that provider's scope.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<TosManager> _tosManagerProvider;

  public MainActivity_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<TosManager> _tosManagerProvider) {
    this._busProvider = _busProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._tosManagerProvider = _tosManagerProvider;
  }

  /**
   * Static factory that only forwards the five providers to the constructor.
   */
  public static MembersInjector<MainActivity> create(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<TosManager> _tosManagerProvider) {
    return new MainActivity_MembersInjector(
        _busProvider, _dataManagerProvider, _userManagerProvider, _playbackManagerProvider, _tosManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null instance is rejected with a descriptive message before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    ((BaseActivity) instance)._dataManager = _dataManagerProvider.get();
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    // MainActivity's own fields come last; _dataManager and _bus here are distinct from the
    // BaseActivity fields of the same names set above.
    instance._dataManager = _dataManagerProvider.get();
    instance._bus = _busProvider.get();
    instance._tosManager = _tosManagerProvider.get();
  }
}
