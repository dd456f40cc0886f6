/*
 * Fills three fields of an AppFcmReceiverService, the FCM manager, the user manager and the event
 * bus, from providers given to the constructor or the static create factory. The providers are
 * only stored at construction. Values are drawn when injectMembers runs, with one get() per field.
 */
package com.telmezo.custom.firebase;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFcmReceiverService_MembersInjector implements MembersInjector<AppFcmReceiverService> {
  private final Provider<FcmManager> _fcmManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<EventBus> _busProvider;

  public AppFcmReceiverService_MembersInjector(
      Provider<FcmManager> _fcmManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider) {
    this._fcmManagerProvider = _fcmManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._busProvider = _busProvider;
  }

  public static MembersInjector<AppFcmReceiverService> create(
      Provider<FcmManager> _fcmManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<EventBus> _busProvider) {
    return new AppFcmReceiverService_MembersInjector(
        _fcmManagerProvider, _userManagerProvider, _busProvider);
  }

  @Override
  public void injectMembers(AppFcmReceiverService instance) {
    // A null instance is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injectMembers call fetches from the providers again, so injecting the same instance
    // twice reassigns all three fields.
    instance._fcmManager = _fcmManagerProvider.get();
    instance._userManager = _userManagerProvider.get();
    instance._bus = _busProvider.get();
  }
}
