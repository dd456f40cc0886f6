/*
 * Fills LoadingActivity's injected fields from four providers. LoadingActivity declares its own
 * _bus and _dataManager, which hide the same-named fields of BaseActivity, so injectMembers writes
 * each of those pairs twice: once through a cast to BaseActivity and once on the subclass field.
 * Each write makes its own get() call on the provider.
 */
package com.telmezo.custom;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  public LoadingActivity_MembersInjector(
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
  public static MembersInjector<LoadingActivity> create(
      Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new LoadingActivity_MembersInjector(
        busProvider, dataManagerProvider, userManagerProvider, playbackManagerProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    // Null is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((BaseActivity) instance)._bus = _busProvider.get();
    ((BaseActivity) instance)._dataManager = _dataManagerProvider.get();
    // LoadingActivity does not redeclare _userManager or _playbackManager, so these assignments
    // reach the inherited fields.
    instance._userManager = _userManagerProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
    // These two set the subclass fields, which are the ones LoadingActivity's own code reads.
    instance._dataManager = _dataManagerProvider.get();
    instance._bus = _busProvider.get();
  }
}
