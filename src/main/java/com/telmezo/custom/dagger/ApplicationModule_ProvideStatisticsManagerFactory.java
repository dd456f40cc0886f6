/*
 * Builds a StatisticsManager from an EventBus, a UserManager, a StatisticsRepository, a
 * QueuesManager and the preferences manager, all pulled from providers. The values go to
 * ApplicationModule.provideStatisticsManager. The repository and queues types are the ones
 * produced by ApplicationModule_ProvideStatisticsRepositoryFactory and
 * ApplicationModule_ProvideQueuesManagerFactory. Every get call repeats the five fetches and the
 * module call, and null is not accepted as the result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.statistics.StatisticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStatisticsManagerFactory implements Factory<StatisticsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<StatisticsRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideStatisticsManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<StatisticsRepository> repositoryProvider,
      Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    // Stores the six references unchecked; nulls are found only when get dereferences them.
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesProvider = queuesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StatisticsManager get() {
    // Java's left-to-right evaluation fixes the order: bus, user manager, repository, queues, then
    // preferences. An early failure leaves the later providers unasked.
    StatisticsManager provided = module.provideStatisticsManager(busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), queuesProvider.get(), preferencesProvider.get());
    // A null StatisticsManager triggers a NullPointerException carrying this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static creation method matching the constructor's parameter order.
   */
  public static Factory<StatisticsManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<StatisticsRepository> repositoryProvider,
      Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideStatisticsManagerFactory(module, busProvider, userManagerProvider, repositoryProvider, queuesProvider, preferencesProvider);
  }
}
