/*
 * Adapts provideAdsManager to the Factory interface. Each get() takes an AdsClient and a
 * CustomAppConfig from their providers, passes them to the module and refuses a null result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.ads.AdsClient;
import com.telmezo.ads.AdsManager;
import com.telmezo.custom.config.CustomAppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the AdsManager. It must not depend on PlaybackManager, which depends on it.
 */
public final class ApplicationModule_ProvideAdsManagerFactory implements Factory<AdsManager> {
  /**
   * The module instance whose provideAdsManager method does the construction.
   */
  private final ApplicationModule module;

  private final Provider<AdsClient> adsClientProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  public ApplicationModule_ProvideAdsManagerFactory(ApplicationModule module, Provider<AdsClient> adsClientProvider, Provider<CustomAppConfig> appConfigProvider) {
    this.module = module;
    this.adsClientProvider = adsClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AdsManager get() {
    // Both providers are queried on every get(), so their own scoping decides whether the same
    // client and config are reused.
    AdsManager provided = module.provideAdsManager(adsClientProvider.get(), appConfigProvider.get());
    // A null from the module throws here at once with a fixed message, so null never reaches code
    // that injects AdsManager.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static form of the constructor that returns the Factory interface type.
   */
  public static Factory<AdsManager> create(ApplicationModule module, Provider<AdsClient> adsClientProvider, Provider<CustomAppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideAdsManagerFactory(module, adsClientProvider, appConfigProvider);
  }
}
