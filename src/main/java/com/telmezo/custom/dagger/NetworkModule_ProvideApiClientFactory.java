/*
 * Supplies ApiClient by resolving an OkHttpClient, CustomAppConfig, LocaleService and EventBus and
 * passing them to NetworkModule.provideApiClient. The providers are only stored at construction.
 * get() queries all four and delegates, so each request builds a new ApiClient from the current
 * provider results.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiClientFactory
  implements Factory<ApiClient>
{
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<CustomAppConfig> appConfigProvider;
  /**
   * The LocaleService given to the client is whatever this provider returns at the moment get()
   * runs.
   */
  private final Provider<LocaleService> localeProvider;
  private final Provider<EventBus> busProvider;
  
  public NetworkModule_ProvideApiClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<CustomAppConfig> appConfigProvider, Provider<LocaleService> localeProvider, Provider<EventBus> busProvider)
  {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
    this.localeProvider = localeProvider;
    this.busProvider = busProvider;
  }
  
  @Override
  public ApiClient get()
  {
    // The four providers are queried left to right: HTTP client, config, locale, bus. That order
    // matters if resolving one has side effects another depends on.
    ApiClient provided = module.provideApiClient(clientProvider.get(), appConfigProvider.get(), localeProvider.get(), busProvider.get());
    // Fails with a NullPointerException rather than letting a null ApiClient be injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<ApiClient> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<CustomAppConfig> appConfigProvider, Provider<LocaleService> localeProvider, Provider<EventBus> busProvider)
  {
    return new NetworkModule_ProvideApiClientFactory(module, clientProvider, appConfigProvider, localeProvider, busProvider);
  }
}
