/*
 * Creates a ShowRepository from an ApiClient, a DatabaseManager and a UserManager taken from
 * providers, through ApplicationModule.provideShowRepository. All three are fetched again on every
 * get call, and the module method is re-run each time. A null result is rejected.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.ShowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideShowRepositoryFactory implements Factory<ShowRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> clientProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideShowRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Only assignments; a null module or provider is not noticed until get runs.
    this.module = module;
    this.clientProvider = clientProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ShowRepository get() {
    // Arguments are fetched left to right, from client to database manager to user manager. If one
    // provider throws, the providers after it are skipped.
    ShowRepository provided = module.provideShowRepository(clientProvider.get(), databaseManagerProvider.get(), userManagerProvider.get());
    // Throws a NullPointerException with this message if provideShowRepository returns null.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static counterpart of the constructor that exposes only the Factory type.
   */
  public static Factory<ShowRepository> create(ApplicationModule module,
      Provider<ApiClient> clientProvider, Provider<DatabaseManager> databaseManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideShowRepositoryFactory(module, clientProvider, databaseManagerProvider, userManagerProvider);
  }
}
