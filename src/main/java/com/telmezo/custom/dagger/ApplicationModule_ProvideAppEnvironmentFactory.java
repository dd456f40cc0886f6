/*
 * Adapts provideAppEnvironment to the Factory interface: each get() takes a Context from its
 * provider, builds an AppEnvironment through the module and rejects null.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.config.AppEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the AppEnvironment (build and device facts) used by the support manager.
 */
public final class ApplicationModule_ProvideAppEnvironmentFactory implements Factory<AppEnvironment> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAppEnvironmentFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppEnvironment get() {
    // The Context is pulled from its provider on each call and passed straight to the module,
    // which constructs a new AppEnvironment every time.
    AppEnvironment provided = module.provideAppEnvironment(contextProvider.get());
    // The null guard turns a null result into an immediate NullPointerException carrying a fixed
    // message.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static form of the constructor that returns the Factory interface type.
   */
  public static Factory<AppEnvironment> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAppEnvironmentFactory(module, contextProvider);
  }
}
