/*
 * Provides a QueuesManager by taking an EventBus, a DatabaseManager, a NetworkService and an
 * AppStateManager from providers and passing them to ApplicationModule.provideQueuesManager.
 * Construction only stores references. Each get call re-fetches the four arguments and calls the
 * module method again, and a null result is turned into an exception.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideQueuesManagerFactory implements Factory<QueuesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<NetworkService> networkProvider;

  private final Provider<AppStateManager> appStateProvider;

  public ApplicationModule_ProvideQueuesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<DatabaseManager> databaseProvider,
      Provider<NetworkService> networkProvider,
      Provider<AppStateManager> appStateProvider) {
    // No validation is done here; a null provider fails only when get calls it.
    this.module = module;
    this.busProvider = busProvider;
    this.databaseProvider = databaseProvider;
    this.networkProvider = networkProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public QueuesManager get() {
    // Java evaluates the arguments left to right: bus, database, network, then app state. The
    // module method runs only if all four fetches return normally.
    QueuesManager provided = module.provideQueuesManager(busProvider.get(), databaseProvider.get(), networkProvider.get(), appStateProvider.get());
    // Ensures callers never get a null QueuesManager; null raises a NullPointerException with this
    // message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static creation method with the same argument order as the constructor.
   */
  public static Factory<QueuesManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<DatabaseManager> databaseProvider,
      Provider<NetworkService> networkProvider,
      Provider<AppStateManager> appStateProvider) {
    return new ApplicationModule_ProvideQueuesManagerFactory(module, busProvider, databaseProvider, networkProvider, appStateProvider);
  }
}
