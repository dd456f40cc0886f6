/*
 * Supplies SharedPreferences by resolving a Context and passing it to
 * ContextModule.provideSharedPreferences. This is the only input, so the result depends solely on
 * the module and the context it is given.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideSharedPreferencesFactory
  implements Factory<SharedPreferences>
{
  private final ContextModule module;
  private final Provider<Context> contextProvider;
  
  public ContextModule_ProvideSharedPreferencesFactory(ContextModule module, Provider<Context> contextProvider)
  {
    this.module = module;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public SharedPreferences get()
  {
    // The context is resolved on every call, and the module is asked again each time.
    SharedPreferences provided = module.provideSharedPreferences(contextProvider.get());
    // Throws a NullPointerException with this message if the module returns null.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<SharedPreferences> create(ContextModule module, Provider<Context> contextProvider)
  {
    return new ContextModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }
}
