/*
 * Adapts ApplicationModule.provideAppStateManager to Dagger's Factory interface. Each get() pulls
 * a Context and an EventBus from their providers, passes both to the module and returns the
 * result. A null result becomes a NullPointerException.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the AppStateManager. It must not depend on QueuesManager, which depends on it.
 */
public final class ApplicationModule_ProvideAppStateManagerFactory implements Factory<AppStateManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideAppStateManagerFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public AppStateManager get() {
    // Both providers are resolved on every call. In the component they are DoubleCheck providers,
    // so each call gets the same Context and bus.
    AppStateManager provided = module.provideAppStateManager(contextProvider.get(), busProvider.get());
    // Rejecting null here means no caller of get() ever receives null from this binding.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by initialize() in the component; it just calls the constructor.
   */
  public static Factory<AppStateManager> create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideAppStateManagerFactory(module, contextProvider, busProvider);
  }
}
