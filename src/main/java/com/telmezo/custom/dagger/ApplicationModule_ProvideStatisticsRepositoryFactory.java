/*
 * Provides a StatisticsRepository built by ApplicationModule.provideStatisticsRepository from an
 * ApiClient and the app config supplied by providers. Each get call fetches both values again and
 * re-runs the module method. A null repository is refused.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.statistics.StatisticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStatisticsRepositoryFactory implements Factory<StatisticsRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  public ApplicationModule_ProvideStatisticsRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<CustomAppConfig> appConfigProvider) {
    // Plain assignments; nothing is validated at construction.
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public StatisticsRepository get() {
    // The client provider is asked before the config provider. If the client provider throws, the
    // config provider is never queried.
    StatisticsRepository provided = module.provideStatisticsRepository(clientProvider.get(), appConfigProvider.get());
    // Rejects a null result with a NullPointerException.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Equivalent to the constructor, returned as Factory<StatisticsRepository>.
   */
  public static Factory<StatisticsRepository> create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<CustomAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideStatisticsRepositoryFactory(module, clientProvider, appConfigProvider);
  }
}
