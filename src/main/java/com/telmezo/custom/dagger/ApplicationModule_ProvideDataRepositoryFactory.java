/*
 * Turns an ApiClient into a DataRepository through ApplicationModule.provideDataRepository. It
 * resolves the client only when get() is called and refuses a null repository.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.data.DataRepository;
import com.telmezo.data.api.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataRepositoryFactory implements Factory<DataRepository> {
  private final ApplicationModule module;

  private final Provider<ApiClient> apiProvider;

  public ApplicationModule_ProvideDataRepositoryFactory(ApplicationModule module,
      Provider<ApiClient> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public DataRepository get() {
    // The ApiClient provider is queried again on every call.
    DataRepository provided = module.provideDataRepository(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Wraps the constructor so callers depend only on the Factory type.
   */
  public static Factory<DataRepository> create(ApplicationModule module,
      Provider<ApiClient> apiProvider) {
    return new ApplicationModule_ProvideDataRepositoryFactory(module, apiProvider);
  }
}
