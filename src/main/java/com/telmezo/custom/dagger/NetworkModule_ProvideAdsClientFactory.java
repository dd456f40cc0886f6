/*
 * Supplies AdsClient by resolving an OkHttpClient and a CustomAppConfig and passing them to
 * NetworkModule.provideAdsClient. The constructor and create only store the providers, and
 * resolution happens on each get().
 */
package com.telmezo.custom.dagger;

import com.telmezo.ads.AdsClient;
import com.telmezo.custom.config.CustomAppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAdsClientFactory
  implements Factory<AdsClient>
{
  private final NetworkModule module;
  /**
   * Supplies the OkHttpClient the ads client will send its requests through.
   */
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<CustomAppConfig> appConfigProvider;
  
  public NetworkModule_ProvideAdsClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<CustomAppConfig> appConfigProvider)
  {
    this.module = module;
    this.clientProvider = clientProvider;
    this.appConfigProvider = appConfigProvider;
  }
  
  @Override
  public AdsClient get()
  {
    // The client is resolved before the config. Each get() calls the module again, building a new
    // AdsClient from whatever the providers return.
    AdsClient provided = module.provideAdsClient(clientProvider.get(), appConfigProvider.get());
    // A null AdsClient raises a NullPointerException with this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<AdsClient> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<CustomAppConfig> appConfigProvider)
  {
    return new NetworkModule_ProvideAdsClientFactory(module, clientProvider, appConfigProvider);
  }
}
