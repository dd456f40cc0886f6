/*
 * Supplies an EpisodeChaptersManager built from the event bus, an EpisodeRepository and a
 * PlaybackManager. All construction is delegated to
 * ApplicationModule.provideEpisodeChaptersManager. The three providers are stored untouched and
 * resolved in parameter order on each get(). A null result from the module aborts the call with a
 * NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEpisodeChaptersManagerFactory implements Factory<EpisodeChaptersManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<EpisodeRepository> repositoryProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public ApplicationModule_ProvideEpisodeChaptersManagerFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<EpisodeRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public EpisodeChaptersManager get() {
    // Resolving the EpisodeRepository can itself call into ApiClient, DatabaseManager, UserManager
    // and ShowRepository providers, so this line may trigger a deep chain of construction.
    EpisodeChaptersManager provided = module.provideEpisodeChaptersManager(busProvider.get(), repositoryProvider.get(), playbackManagerProvider.get());
    // Gives a null module result an immediate NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Creates a fresh factory wrapping the same provider references it is given.
   */
  public static Factory<EpisodeChaptersManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<EpisodeRepository> repositoryProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new ApplicationModule_ProvideEpisodeChaptersManagerFactory(module, busProvider, repositoryProvider, playbackManagerProvider);
  }
}
