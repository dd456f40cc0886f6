/*
 * Adapts provideAppConfig to the Factory interface: each get() takes a Context from its provider,
 * asks the module for a config and rejects null.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the CustomAppConfig, which reads the base URLs and keys from settings.
 */
public final class ApplicationModule_ProvideAppConfigFactory implements Factory<CustomAppConfig> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAppConfigFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomAppConfig get() {
    // provideAppConfig builds a new CustomAppConfig on every call, so unless the caller caches
    // this factory's result, each get() returns a distinct object.
    CustomAppConfig provided = module.provideAppConfig(contextProvider.get());
    // A null from the module fails here at once instead of later, at the first use of the config.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static form of the constructor that returns the Factory interface type.
   */
  public static Factory<CustomAppConfig> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAppConfigFactory(module, contextProvider);
  }
}
