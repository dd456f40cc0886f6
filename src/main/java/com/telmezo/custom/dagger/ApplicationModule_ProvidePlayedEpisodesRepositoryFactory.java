/*
 * Builds a PlayedEpisodesRepository from an ApiClient and a DatabaseManager supplied by providers,
 * via ApplicationModule.providePlayedEpisodesRepository. Both values are fetched again and the
 * module method is re-run on every get call, and null is refused as a result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlayedEpisodesRepositoryFactory implements Factory<PlayedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvidePlayedEpisodesRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public PlayedEpisodesRepository get() {
    // The client provider is asked before the database manager provider. If the client provider
    // throws, the database manager provider is never asked.
    PlayedEpisodesRepository provided = module.providePlayedEpisodesRepository(clientProvider.get(), databaseManagerProvider.get());
    // A null repository from the module method causes a NullPointerException here.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<PlayedEpisodesRepository> create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvidePlayedEpisodesRepositoryFactory(module, clientProvider, databaseManagerProvider);
  }
}
