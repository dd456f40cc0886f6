/*
 * Builds a DatabaseManager from an Android Context and the event bus via
 * ApplicationModule.provideDatabaseManager. Both the episode repository and the liked-episodes
 * repository factories take this type as an input. The providers stay untouched until get() runs.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideDatabaseManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DatabaseManager get() {
    // The context is resolved before the bus. A null result fails below rather than being
    // returned.
    DatabaseManager provided = module.provideDatabaseManager(contextProvider.get(), busProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static construction path that returns the Factory interface rather than the concrete class.
   */
  public static Factory<DatabaseManager> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideDatabaseManagerFactory(module, contextProvider, busProvider);
  }
}
