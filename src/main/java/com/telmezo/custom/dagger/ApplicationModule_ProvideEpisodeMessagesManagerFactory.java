/*
 * Creates an EpisodeMessagesManager by feeding the event bus, an EpisodeRepository, a
 * RealtimeClient and a UserManager into ApplicationModule.provideEpisodeMessagesManager. Providers
 * are stored at construction and queried only inside get(), once each per call and in parameter
 * order. The module method alone decides how the manager is assembled. This class adds only the
 * null check on its result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeMessagesManagerFactory implements Factory<EpisodeMessagesManager> {
  private final ApplicationModule module;

  /**
   * Event bus source, queried first on every get().
   */
  private final Provider<EventBus> busProvider;

  private final Provider<EpisodeRepository> repositoryProvider;

  private final Provider<RealtimeClient> realtimeProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideEpisodeMessagesManagerFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<EpisodeRepository> repositoryProvider,
      Provider<RealtimeClient> realtimeProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.realtimeProvider = realtimeProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public EpisodeMessagesManager get() {
    // The argument order must match provideEpisodeMessagesManager's parameters: bus, repository,
    // realtime client, user manager. Because each type differs, a mismatch would not compile
    // rather than silently swap values.
    EpisodeMessagesManager provided = module.provideEpisodeMessagesManager(busProvider.get(), repositoryProvider.get(), realtimeProvider.get(), userManagerProvider.get());
    // A null manager is rejected here with a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Delegates straight to the constructor; it adds no checks on the providers passed in.
   */
  public static Factory<EpisodeMessagesManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<EpisodeRepository> repositoryProvider,
      Provider<RealtimeClient> realtimeProvider, Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_ProvideEpisodeMessagesManagerFactory(module, busProvider, repositoryProvider, realtimeProvider, userManagerProvider);
  }
}
