/*
 * Supplies CustomAppPreferencesManager by resolving the EventBus and SharedPreferences and passing
 * them to ContextModule.providePreferencesManager. The providers are stored on construction and
 * only queried inside get(), one module call per request.
 */
package com.telmezo.custom.dagger;

import android.content.SharedPreferences;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvidePreferencesManagerFactory
  implements Factory<CustomAppPreferencesManager>
{
  private final ContextModule module;
  private final Provider<EventBus> busProvider;
  /**
   * Source of the raw SharedPreferences the module receives. It is queried only when get() runs,
   * after the bus.
   */
  private final Provider<SharedPreferences> preferencesProvider;
  
  public ContextModule_ProvidePreferencesManagerFactory(ContextModule module, Provider<EventBus> busProvider, Provider<SharedPreferences> preferencesProvider)
  {
    this.module = module;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public CustomAppPreferencesManager get()
  {
    // Bus first, then preferences, matching the module method's parameter order.
    CustomAppPreferencesManager provided = module.providePreferencesManager(busProvider.get(), preferencesProvider.get());
    // A null manager fails here with a NullPointerException rather than being injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<CustomAppPreferencesManager> create(ContextModule module, Provider<EventBus> busProvider, Provider<SharedPreferences> preferencesProvider)
  {
    return new ContextModule_ProvidePreferencesManagerFactory(module, busProvider, preferencesProvider);
  }
}
