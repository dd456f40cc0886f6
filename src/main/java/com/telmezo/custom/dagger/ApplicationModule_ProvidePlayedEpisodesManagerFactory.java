/*
 * Creates a PlayedEpisodesManager from six inputs drawn from providers: event bus, user manager,
 * playback manager, played-episodes repository, queues manager and preferences. The repository and
 * queues types it needs are the ones built by
 * ApplicationModule_ProvidePlayedEpisodesRepositoryFactory and
 * ApplicationModule_ProvideQueuesManagerFactory in this package. The values are passed to
 * ApplicationModule.providePlayedEpisodesManager. Every get call repeats the fetches and the
 * module call, and a null result is refused.
 */
package com.telmezo.custom.dagger;

import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlayedEpisodesManagerFactory implements Factory<PlayedEpisodesManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<PlayedEpisodesRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ApplicationModule_ProvidePlayedEpisodesManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PlayedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    // Only stores the seven references; any null among them is not detected until get dereferences
    // it.
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesProvider = queuesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlayedEpisodesManager get() {
    // The six providers are queried strictly in argument order, left to right, so a failure in an
    // early provider, such as the user manager, means the repository and queues providers are
    // never asked.
    PlayedEpisodesManager provided = module.providePlayedEpisodesManager(busProvider.get(), userManagerProvider.get(), playbackManagerProvider.get(), repositoryProvider.get(), queuesProvider.get(), preferencesProvider.get());
    // Guards the non-null contract: a null from providePlayedEpisodesManager throws a
    // NullPointerException with this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static factory method mirroring the constructor's parameter order exactly.
   */
  public static Factory<PlayedEpisodesManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<PlayedEpisodesRepository> repositoryProvider,
      Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvidePlayedEpisodesManagerFactory(module, busProvider, userManagerProvider, playbackManagerProvider, repositoryProvider, queuesProvider, preferencesProvider);
  }
}
