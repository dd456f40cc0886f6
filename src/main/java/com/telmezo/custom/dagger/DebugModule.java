/*
 * Supplies a new FlipperUtil on each call; the constructor does not keep its Context.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.flipper.FlipperUtil;

/**
 * Debug-only tooling.
 */
public class DebugModule
{
  public DebugModule(Context context)
  {
  }
  
  FlipperUtil provideFlipperUtil()
  {
    return new FlipperUtil();
  }
}
