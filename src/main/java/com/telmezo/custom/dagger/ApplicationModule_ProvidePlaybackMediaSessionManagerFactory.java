/*
 * Supplies a PlaybackMediaSessionManager by fetching a Context, an EventBus, a PlaybackManager and
 * an ImageLoader from its providers and handing them to
 * ApplicationModule.providePlaybackMediaSessionManager. Nothing is built at construction. Each get
 * call fetches all four arguments again and re-runs the module method, and a null result is turned
 * into an exception.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackMediaSessionManagerFactory implements Factory<PlaybackMediaSessionManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public ApplicationModule_ProvidePlaybackMediaSessionManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    // Stores references only, with no null checks; a missing provider fails later, inside get.
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public PlaybackMediaSessionManager get() {
    // Arguments are fetched left to right: playbackManagerProvider is asked only after the context
    // and bus providers return, and imageLoaderProvider is asked last.
    PlaybackMediaSessionManager provided = module.providePlaybackMediaSessionManager(contextProvider.get(), busProvider.get(), playbackManagerProvider.get(), imageLoaderProvider.get());
    // A null from the module method becomes a NullPointerException here rather than a null handed
    // to callers.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Same as calling the constructor, but typed as Factory so callers see only get.
   */
  public static Factory<PlaybackMediaSessionManager> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new ApplicationModule_ProvidePlaybackMediaSessionManagerFactory(module, contextProvider, busProvider, playbackManagerProvider, imageLoaderProvider);
  }
}
