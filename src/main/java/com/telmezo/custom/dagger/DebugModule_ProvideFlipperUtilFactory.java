/*
 * Supplies FlipperUtil from DebugModule.provideFlipperUtil, which takes no arguments, so this
 * factory holds only the module instance.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.flipper.FlipperUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugModule_ProvideFlipperUtilFactory
  implements Factory<FlipperUtil>
{
  private final DebugModule module;
  
  public DebugModule_ProvideFlipperUtilFactory(DebugModule module)
  {
    this.module = module;
  }
  
  @Override
  public FlipperUtil get()
  {
    FlipperUtil provided = module.provideFlipperUtil();
    // Any null from the module is turned into a NullPointerException here.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }
  
  public static Factory<FlipperUtil> create(DebugModule module)
  {
    return new DebugModule_ProvideFlipperUtilFactory(module);
  }
}
