/*
 * Supplies NetworkService by resolving a Context and the EventBus on each get() and passing both
 * to ContextModule.provideNetworkService. Nothing is resolved when the factory is created, only
 * when an instance is requested.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideNetworkServiceFactory
  implements Factory<NetworkService>
{
  private final ContextModule module;
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;
  
  public ContextModule_ProvideNetworkServiceFactory(ContextModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }
  
  @Override
  public NetworkService get()
  {
    // The context is obtained before the bus. Each call builds through the module again, since
    // this class keeps no instance.
    NetworkService provided = module.provideNetworkService(contextProvider.get(), busProvider.get());
    // Rejects a null from the module with a NullPointerException carrying this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<NetworkService> create(ContextModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider)
  {
    return new ContextModule_ProvideNetworkServiceFactory(module, contextProvider, busProvider);
  }
}
