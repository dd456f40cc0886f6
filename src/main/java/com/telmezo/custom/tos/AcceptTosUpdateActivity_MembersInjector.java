/*
 * Fills an AcceptTosUpdateActivity's injected fields from five providers, passed in through the
 * constructor or the static create factory. injectMembers first sets the BaseActivity fields
 * through BaseActivity_MembersInjector helpers and a cast. It then sets the activity's own fields,
 * calling get() again for each one. The PlaybackManager provider feeds only the base class.
 */
package com.telmezo.custom.tos;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseActivity_MembersInjector;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptTosUpdateActivity_MembersInjector implements MembersInjector<AcceptTosUpdateActivity> {
  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  /**
   * Used only for the base class field, as the activity declares no PlaybackManager of its own.
   */
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<CustomAppSupportManager> _supportManagerProvider;

  public AcceptTosUpdateActivity_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<CustomAppSupportManager> _supportManagerProvider) {
    this._busProvider = _busProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._supportManagerProvider = _supportManagerProvider;
  }

  /**
   * Same result as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<AcceptTosUpdateActivity> create(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<CustomAppSupportManager> _supportManagerProvider) {
    return new AcceptTosUpdateActivity_MembersInjector(_busProvider, _dataManagerProvider, _userManagerProvider, _playbackManagerProvider, _supportManagerProvider);
  }

  @Override
  public void injectMembers(AcceptTosUpdateActivity instance) {
    // Fails fast before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are filled before the activity's own.
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    ((BaseActivity) instance)._dataManager = _dataManagerProvider.get();
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    // Each field here gets its own get() call, separate from the one made for the base class.
    instance._bus = _busProvider.get();
    instance._userManager = _userManagerProvider.get();
    instance._dataManager = _dataManagerProvider.get();
    instance._supportManager = _supportManagerProvider.get();
  }
}
