package com.telmezo.custom.firebase;

import com.telmezo.data.fcm.FcmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFcmReceiverService_MembersInjector implements MembersInjector<AppFcmReceiverService> {
  private final Provider<FcmManager> _fcmManagerProvider;

  public AppFcmReceiverService_MembersInjector(Provider<FcmManager> _fcmManagerProvider) {
    this._fcmManagerProvider = _fcmManagerProvider;
  }

  public static MembersInjector<AppFcmReceiverService> create(
      Provider<FcmManager> _fcmManagerProvider) {
    return new AppFcmReceiverService_MembersInjector(_fcmManagerProvider);
  }

  @Override
  public void injectMembers(AppFcmReceiverService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance._fcmManager = _fcmManagerProvider.get();
  }
}
