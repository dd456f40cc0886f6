/*
 * Supplies a RealtimeClient by reading the app config, an EventBus and a NetworkService from
 * providers and handing them to ApplicationModule.provideRealtimeClient. Each get call fetches all
 * three again and re-runs the module method. A null client is refused with an exception.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRealtimeClientFactory implements Factory<RealtimeClient> {
  private final ApplicationModule module;

  private final Provider<CustomAppConfig> appConfigProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public ApplicationModule_ProvideRealtimeClientFactory(ApplicationModule module,
      Provider<CustomAppConfig> appConfigProvider, Provider<EventBus> busProvider,
      Provider<NetworkService> networkServiceProvider) {
    // References are stored as given, without null checks.
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.busProvider = busProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public RealtimeClient get() {
    // The config provider is asked first, then the bus, then the network service. An exception
    // from any of them prevents the module call.
    RealtimeClient provided = module.provideRealtimeClient(appConfigProvider.get(), busProvider.get(), networkServiceProvider.get());
    // A null RealtimeClient becomes a NullPointerException here instead of reaching callers.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Same construction as the constructor, typed as Factory<RealtimeClient>.
   */
  public static Factory<RealtimeClient> create(ApplicationModule module,
      Provider<CustomAppConfig> appConfigProvider, Provider<EventBus> busProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new ApplicationModule_ProvideRealtimeClientFactory(module, appConfigProvider, busProvider, networkServiceProvider);
  }
}
