/*
 * Supplies a CustomAppSupportManager to the dependency graph by delegating to
 * ApplicationModule.provideCustomAppSupportManager. The constructor and the static create only
 * store the module and six providers, so no dependency is resolved until get() runs. Each get()
 * pulls a value from every provider, passes them to the module method and rejects a null result.
 * The class keeps no built instance, so any reuse must come from the module method or from
 * whatever wraps this factory.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCustomAppSupportManagerFactory implements Factory<CustomAppSupportManager> {
  /**
   * Module whose provide method does the construction; every get() calls it again.
   */
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppEnvironment> envProvider;

  private final Provider<CustomAppConfig> configProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<DataManager> dataManagerProvider;

  public ApplicationModule_ProvideCustomAppSupportManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<AppEnvironment> envProvider,
      Provider<CustomAppConfig> configProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider,
      Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.envProvider = envProvider;
    this.configProvider = configProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CustomAppSupportManager get() {
    // Java evaluates arguments left to right, so the providers are queried in order: context,
    // environment, config, user manager, bus, data manager. If one throws, the later providers and
    // the module method are never reached.
    CustomAppSupportManager provided = module.provideCustomAppSupportManager(contextProvider.get(), envProvider.get(), configProvider.get(), userManagerProvider.get(), busProvider.get(), dataManagerProvider.get());
    // A null from the module method fails here with a NullPointerException, before it can reach
    // the class that asked for the manager.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point equivalent to the constructor. It returns the Factory interface type, so
   * callers only rely on get().
   */
  public static Factory<CustomAppSupportManager> create(ApplicationModule module, Provider<Context> contextProvider, Provider<AppEnvironment> envProvider, Provider<CustomAppConfig> configProvider, Provider<UserManager> userManagerProvider, Provider<EventBus> busProvider, Provider<DataManager> dataManagerProvider) {
    return new ApplicationModule_ProvideCustomAppSupportManagerFactory(module, contextProvider, envProvider, configProvider, userManagerProvider, busProvider, dataManagerProvider);
  }
}
