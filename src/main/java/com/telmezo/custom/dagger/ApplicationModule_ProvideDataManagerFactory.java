/*
 * Produces the DataManager by handing a bus, app config, preferences manager and DataRepository to
 * ApplicationModule.provideDataManager. The DataRepository is the type the DataRepository factory
 * here builds from an ApiClient, and the resulting DataManager is in turn an input to the
 * CustomAppSupportManager factory. Nothing is resolved or built until get() runs, and each call
 * repeats the full resolve-and-provide step.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataManagerFactory implements Factory<DataManager> {
  /**
   * Holds the module that owns provideDataManager.
   */
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<CustomAppConfig> configProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  private final Provider<DataRepository> repositoryProvider;

  public ApplicationModule_ProvideDataManagerFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<CustomAppConfig> configProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider,
      Provider<DataRepository> repositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DataManager get() {
    // Providers are called in the same order as the module method's parameters. An exception from
    // any of them ends the call without invoking the module.
    DataManager provided = module.provideDataManager(busProvider.get(), configProvider.get(), preferencesProvider.get(), repositoryProvider.get());
    // Keeps a null DataManager from entering the graph silently; callers get a
    // NullPointerException with a fixed message instead.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same result as calling the constructor directly with these arguments.
   */
  public static Factory<DataManager> create(ApplicationModule module, Provider<EventBus> busProvider, Provider<CustomAppConfig> configProvider, Provider<CustomAppPreferencesManager> preferencesProvider, Provider<DataRepository> repositoryProvider) {
    return new ApplicationModule_ProvideDataManagerFactory(module, busProvider, configProvider, preferencesProvider, repositoryProvider);
  }
}
