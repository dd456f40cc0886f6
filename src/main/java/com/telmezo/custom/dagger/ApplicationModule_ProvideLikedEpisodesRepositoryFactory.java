/*
 * Builds a LikedEpisodesRepository from an ApiClient and a DatabaseManager through
 * ApplicationModule.provideLikedEpisodesRepository. The result is the repository type that the
 * CustomLikedEpisodesManager factory here depends on. Providers are resolved only inside get(),
 * the client before the database manager, and a null repository is refused.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLikedEpisodesRepositoryFactory implements Factory<LikedEpisodesRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  /**
   * DatabaseManager source, of the type the DatabaseManager factory in this package builds.
   */
  private final Provider<DatabaseManager> databaseManagerProvider;

  public ApplicationModule_ProvideLikedEpisodesRepositoryFactory(
      ApplicationModule module,
      Provider<ApiClient> clientProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public LikedEpisodesRepository get() {
    // The client is resolved first. If it throws, the database manager provider and the module
    // method are skipped.
    LikedEpisodesRepository provided = module.provideLikedEpisodesRepository(clientProvider.get(), databaseManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static counterpart of the constructor, typed as Factory so callers see only get().
   */
  public static Factory<LikedEpisodesRepository> create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider) {
    return new ApplicationModule_ProvideLikedEpisodesRepositoryFactory(module, clientProvider, databaseManagerProvider);
  }
}
