/*
 * Supplies UserManager instances by pulling a UserRepository, EventBus, ApiClient and
 * SharedPreferences from four providers and passing them to ApplicationModule.provideUserManager,
 * then rejecting a null result. The constructor and the static create method only store the module
 * and providers. No dependency is resolved until get() runs, so building the factory never
 * triggers construction of anything downstream.
 */
package com.telmezo.custom.dagger;

import android.content.SharedPreferences;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserManagerFactory
  implements Factory<UserManager>
{
  private final ApplicationModule module;
  private final Provider<UserRepository> repositoryProvider;
  private final Provider<EventBus> busProvider;
  private final Provider<ApiClient> apiProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  
  public ApplicationModule_ProvideUserManagerFactory(ApplicationModule module, Provider<UserRepository> repositoryProvider, Provider<EventBus> busProvider, Provider<ApiClient> apiProvider, Provider<SharedPreferences> preferencesProvider)
  {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public UserManager get()
  {
    // Java evaluates arguments left to right, so the providers are queried in parameter order.
    // Nothing is cached here, so each get() resolves them again and calls the module again.
    UserManager provided = module.provideUserManager(repositoryProvider.get(), busProvider.get(), apiProvider.get(), preferencesProvider.get());
    // A null from the module throws a NullPointerException with this message rather than reaching
    // the injection site.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<UserManager> create(ApplicationModule module, Provider<UserRepository> repositoryProvider, Provider<EventBus> busProvider, Provider<ApiClient> apiProvider, Provider<SharedPreferences> preferencesProvider)
  {
    return new ApplicationModule_ProvideUserManagerFactory(module, repositoryProvider, busProvider, apiProvider, preferencesProvider);
  }
}
