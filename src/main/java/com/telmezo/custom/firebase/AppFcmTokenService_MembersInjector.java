/*
 * Injects the single FcmManager field of an AppFcmTokenService from a stored provider, drawing the
 * value only when injectMembers runs and rejecting a null instance.
 */
package com.telmezo.custom.firebase;

import com.telmezo.data.fcm.FcmManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFcmTokenService_MembersInjector implements MembersInjector<AppFcmTokenService> {
  private final Provider<FcmManager> _fcmManagerProvider;

  public AppFcmTokenService_MembersInjector(Provider<FcmManager> _fcmManagerProvider) {
    this._fcmManagerProvider = _fcmManagerProvider;
  }

  public static MembersInjector<AppFcmTokenService> create(
      Provider<FcmManager> _fcmManagerProvider) {
    // create is equivalent to calling the constructor directly.
    return new AppFcmTokenService_MembersInjector(_fcmManagerProvider);
  }

  @Override
  public void injectMembers(AppFcmTokenService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance._fcmManager = _fcmManagerProvider.get();
  }
}
