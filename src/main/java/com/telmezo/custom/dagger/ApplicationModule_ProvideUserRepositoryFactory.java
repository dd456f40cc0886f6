/*
 * Supplies UserRepository by resolving an ApiClient and a CustomAppConfig on each get() and
 * handing them to ApplicationModule.provideUserRepository. The constructor and create only store
 * the providers, so lookup is deferred until an instance is requested.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserRepositoryFactory
  implements Factory<UserRepository>
{
  private final ApplicationModule module;
  private final Provider<ApiClient> clientProvider;
  private final Provider<CustomAppConfig> configProvider;
  
  public ApplicationModule_ProvideUserRepositoryFactory(ApplicationModule module, Provider<ApiClient> clientProvider, Provider<CustomAppConfig> configProvider)
  {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }
  
  @Override
  public UserRepository get()
  {
    // The client is resolved before the config. Repeated get() calls run the module method again
    // rather than returning an earlier result.
    UserRepository provided = module.provideUserRepository(clientProvider.get(), configProvider.get());
    // Fails fast with a NullPointerException if the module returns null.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<UserRepository> create(ApplicationModule module, Provider<ApiClient> clientProvider, Provider<CustomAppConfig> configProvider)
  {
    return new ApplicationModule_ProvideUserRepositoryFactory(module, clientProvider, configProvider);
  }
}
