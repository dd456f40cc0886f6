/*
 * Adapts ContextModule.provideContext to Dagger's Factory. get() returns the Context held by the
 * module and throws NullPointerException if that Context is null, so a ContextModule built with
 * null fails on first use, not in build().
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Supplies the application Context held by the module.
 */
public final class ContextModule_ProvideContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }
}
