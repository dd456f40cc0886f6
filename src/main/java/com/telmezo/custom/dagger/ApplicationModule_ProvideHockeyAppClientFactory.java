/*
 * Builds a HockeyAppClient from a Context, the CustomAppConfig, a UserManager and a
 * CustomAppSupportManager via ApplicationModule.provideHockeyAppClient. The support manager input
 * is the type the CustomAppSupportManager factory here builds, and that in turn needs a
 * DataManager and so a DataRepository. Asking this factory for a client can therefore pull a long
 * chain of dependencies. Nothing is resolved before get().
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.support.HockeyAppClient;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHockeyAppClientFactory implements Factory<HockeyAppClient> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Support manager source; it is resolved last, after context, config and user manager.
   */
  private final Provider<CustomAppSupportManager> supportManagerProvider;

  public ApplicationModule_ProvideHockeyAppClientFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<CustomAppConfig> appConfigProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CustomAppSupportManager> supportManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.userManagerProvider = userManagerProvider;
    this.supportManagerProvider = supportManagerProvider;
  }

  @Override
  public HockeyAppClient get() {
    // The four providers are called in this order on every get(). A failure resolving the support
    // manager means the earlier values were already fetched but no client is built.
    HockeyAppClient provided = module.provideHockeyAppClient(contextProvider.get(), appConfigProvider.get(), userManagerProvider.get(), supportManagerProvider.get());
    // Guards against a null client with an immediate NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to the constructor; it exposes only the Factory interface.
   */
  public static Factory<HockeyAppClient> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<CustomAppConfig> appConfigProvider,
      Provider<UserManager> userManagerProvider,
      Provider<CustomAppSupportManager> supportManagerProvider) {
    return new ApplicationModule_ProvideHockeyAppClientFactory(module, contextProvider, appConfigProvider, userManagerProvider, supportManagerProvider);
  }
}
