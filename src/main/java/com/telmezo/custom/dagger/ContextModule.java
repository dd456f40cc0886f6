/*
 * Keeps the Context it was built with and creates the bindings that need only that Context or the
 * bus: the preferences file, its manager, the locale service and the network service. Each method
 * returns a new object; the component's DoubleCheck wrappers turn each into one shared instance.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.network.NetworkService;

/**
 * Bindings that need only the application Context (and the bus).
 */
public class ContextModule
{
  /**
   * In the component, the Context passed to the other methods comes through provideContext, so it
   * is this same object.
   */
  private final Context context;
  
  public ContextModule(Context context)
  {
    this.context = context;
  }
  
  Context provideContext()
  {
    return context;
  }
  
  SharedPreferences provideSharedPreferences(Context context)
  {
    // The file name is the package name plus "_preferences", e.g. "com.example.app_preferences"
    // for package "com.example.app"; MODE_PRIVATE keeps the file to this app.
    return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }
  
  CustomAppPreferencesManager providePreferencesManager(EventBus bus, SharedPreferences preferences)
  {
    return new CustomAppPreferencesManager(preferences);
  }
  
  LocaleService provideLocaleService(Context context, EventBus bus, CustomAppPreferencesManager preferences)
  {
    // Must never depend on ApiClient: ApiClient depends on LocaleService.
    return new LocaleService();
  }
  
  NetworkService provideNetworkService(Context context, EventBus bus)
  {
    return new NetworkService(context, bus);
  }
}
