/*
 * Supplies OkHttpClient by resolving a Context and a FlipperUtil and passing them to
 * NetworkModule.provideHttpClient. Both providers are kept unresolved until get(), and each call
 * builds a new client through the module.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.flipper.FlipperUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory
  implements Factory<OkHttpClient>
{
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<FlipperUtil> flipperProvider;
  
  public NetworkModule_ProvideHttpClientFactory(NetworkModule module, Provider<Context> contextProvider, Provider<FlipperUtil> flipperProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.flipperProvider = flipperProvider;
  }
  
  @Override
  public OkHttpClient get()
  {
    // The context is needed for the cache directories and FlipperUtil for the builder hook. Both
    // are resolved before the module runs.
    OkHttpClient provided = module.provideHttpClient(contextProvider.get(), flipperProvider.get());
    // A null client throws a NullPointerException with this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Context> contextProvider, Provider<FlipperUtil> flipperProvider)
  {
    return new NetworkModule_ProvideHttpClientFactory(module, contextProvider, flipperProvider);
  }
}
