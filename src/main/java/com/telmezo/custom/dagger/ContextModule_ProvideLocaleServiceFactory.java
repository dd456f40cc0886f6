/*
 * Supplies LocaleService by resolving a Context, the EventBus and the CustomAppPreferencesManager,
 * then passing them to ContextModule.provideLocaleService. The providers are stored at
 * construction and queried only inside get(), so each request re-runs the module method with
 * freshly resolved arguments.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideLocaleServiceFactory
  implements Factory<LocaleService>
{
  private final ContextModule module;
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> busProvider;
  /**
   * Despite its name, this yields the CustomAppPreferencesManager type, not raw SharedPreferences.
   */
  private final Provider<CustomAppPreferencesManager> preferencesProvider;
  
  public ContextModule_ProvideLocaleServiceFactory(ContextModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<CustomAppPreferencesManager> preferencesProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public LocaleService get()
  {
    // Context, then bus, then preferences manager are resolved in that order, which matters if any
    // of those providers has side effects on first use.
    LocaleService provided = module.provideLocaleService(contextProvider.get(), busProvider.get(), preferencesProvider.get());
    // A null result becomes a NullPointerException here instead of a null LocaleService in the
    // graph.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<LocaleService> create(ContextModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider, Provider<CustomAppPreferencesManager> preferencesProvider)
  {
    return new ContextModule_ProvideLocaleServiceFactory(module, contextProvider, busProvider, preferencesProvider);
  }
}
