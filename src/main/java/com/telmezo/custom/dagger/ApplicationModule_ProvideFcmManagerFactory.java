/*
 * Provides an FcmManager built from a Context, the event bus and a UserManager through
 * ApplicationModule.provideFcmManager. The three providers are kept untouched until get(), then
 * resolved once each per call in that order. A null return from the module is refused with a
 * NullPointerException.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFcmManagerFactory implements Factory<FcmManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideFcmManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FcmManager get() {
    // Context is resolved first, then the bus, then the user manager. An exception from one stops
    // the remaining calls.
    FcmManager provided = module.provideFcmManager(contextProvider.get(), busProvider.get(), userManagerProvider.get());
    // Stops a null FcmManager from reaching the class that depends on it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static construction path returning the Factory interface type.
   */
  public static Factory<FcmManager> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideFcmManagerFactory(module, contextProvider, busProvider, userManagerProvider);
  }
}
