/*
 * Builds a CustomLikedEpisodesManager on demand from an event bus, a user manager and a
 * LikedEpisodesRepository. The repository type is the same one the LikedEpisodesRepository factory
 * in this package produces. Construction stays inside
 * ApplicationModule.provideCustomLikedEpisodesManager, and this class only forwards resolved
 * dependencies to it and checks the result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCustomLikedEpisodesManagerFactory implements Factory<CustomLikedEpisodesManager> {
  /**
   * Stored once at construction; this factory never replaces it.
   */
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<LikedEpisodesRepository> repositoryProvider;

  public ApplicationModule_ProvideCustomLikedEpisodesManagerFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LikedEpisodesRepository> repositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CustomLikedEpisodesManager get() {
    // The three providers are resolved in argument order on every call. Resolving the repository
    // can in turn reach its own ApiClient and DatabaseManager providers.
    CustomLikedEpisodesManager provided = module.provideCustomLikedEpisodesManager(busProvider.get(), userManagerProvider.get(), repositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory for each call, and each one holds its own references to the given
   * providers.
   */
  public static Factory<CustomLikedEpisodesManager> create(ApplicationModule module, Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider, Provider<LikedEpisodesRepository> repositoryProvider) {
    return new ApplicationModule_ProvideCustomLikedEpisodesManagerFactory(module, busProvider, userManagerProvider, repositoryProvider);
  }
}
