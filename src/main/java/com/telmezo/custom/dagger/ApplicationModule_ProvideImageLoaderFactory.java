/*
 * Supplies an ImageLoader built from an Android Context and a NetworkService by
 * ApplicationModule.provideImageLoader. The two providers are stored at construction and queried
 * only when get() is called, context first. The module method alone determines the loader's setup.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.network.NetworkService;
import com.telmezo.imageloader.ImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkService> networkProvider;

  public ApplicationModule_ProvideImageLoaderFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<NetworkService> networkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public ImageLoader get() {
    // Both providers are queried again on each call. A null loader throws on the next line.
    ImageLoader provided = module.provideImageLoader(contextProvider.get(), networkProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Creates a new factory around the given module and providers.
   */
  public static Factory<ImageLoader> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<NetworkService> networkProvider) {
    return new ApplicationModule_ProvideImageLoaderFactory(module, contextProvider, networkProvider);
  }
}
