package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.flipper.FlipperUtil;

/**
 * Debug-only tooling. The context is kept for tools that need it; FlipperUtil does not.
 */
public class DebugModule
{
  private final Context context;
  
  public DebugModule(Context context)
  {
    this.context = context;
  }
  
  FlipperUtil provideFlipperUtil()
  {
    return new FlipperUtil();
  }
}
