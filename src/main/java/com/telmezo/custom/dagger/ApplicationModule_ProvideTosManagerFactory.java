/*
 * Supplies a TosManager by passing an EventBus and a UserManager from providers to
 * ApplicationModule.provideTosManager. Each get call fetches both values again and rejects a null
 * result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTosManagerFactory implements Factory<TosManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideTosManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    // Stores references only, with no null checks.
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public TosManager get() {
    // The bus is fetched before the user manager. An exception from the bus provider skips the
    // user manager provider and the module call.
    TosManager provided = module.provideTosManager(busProvider.get(), userManagerProvider.get());
    // A null TosManager becomes a NullPointerException here.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static shortcut for the constructor, exposing only the Factory interface.
   */
  public static Factory<TosManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideTosManagerFactory(module, busProvider, userManagerProvider);
  }
}
