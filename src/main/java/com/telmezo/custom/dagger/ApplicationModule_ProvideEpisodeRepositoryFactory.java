/*
 * Builds an EpisodeRepository from an ApiClient, a DatabaseManager, a UserManager and a
 * ShowRepository by calling ApplicationModule.provideEpisodeRepository. The DatabaseManager input
 * is the type the DatabaseManager factory here produces, and the repository it yields feeds the
 * chapters and messages factories. Each get() resolves all four providers and then calls the
 * module once. There is no caching at this level.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeRepositoryFactory implements Factory<EpisodeRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * ShowRepository source; it is resolved last in get(), after the client, database and user
   * manager.
   */
  private final Provider<ShowRepository> showRepositoryProvider;

  public ApplicationModule_ProvideEpisodeRepositoryFactory(
      ApplicationModule module,
      Provider<ApiClient> clientProvider,
      Provider<DatabaseManager> databaseProvider,
      Provider<UserManager> userManagerProvider,
      Provider<ShowRepository> showRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.userManagerProvider = userManagerProvider;
    this.showRepositoryProvider = showRepositoryProvider;
  }

  @Override
  public EpisodeRepository get() {
    // If the database provider throws, the user manager and show repository providers are never
    // called and no repository is built.
    EpisodeRepository provided = module.provideEpisodeRepository(clientProvider.get(), databaseProvider.get(), userManagerProvider.get(), showRepositoryProvider.get());
    // Converts a null repository into a NullPointerException at the point of provision.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory each time; two factories created from the same providers still call the
   * module independently.
   */
  public static Factory<EpisodeRepository> create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseProvider,
      Provider<UserManager> userManagerProvider, Provider<ShowRepository> showRepositoryProvider) {
    return new ApplicationModule_ProvideEpisodeRepositoryFactory(module, clientProvider, databaseProvider, userManagerProvider, showRepositoryProvider);
  }
}
