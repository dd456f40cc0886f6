/*
 * Produces a PlaybackPersistencyManager by taking an EventBus, a UserManager, a PlaybackManager
 * and the preferences manager from its providers and passing them to
 * ApplicationModule.providePlaybackPersistency. The providers are stored at construction and read
 * only in get. Each get call fetches new arguments and calls the module method again, and null is
 * not allowed as the result.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackPersistencyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackPersistencyFactory implements Factory<PlaybackPersistencyManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ApplicationModule_ProvidePlaybackPersistencyFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    // No checks are made here; a null module or provider shows up as a NullPointerException on the
    // first get.
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlaybackPersistencyManager get() {
    // Evaluation is left to right: bus, user manager, playback manager, then preferences. An
    // exception from any provider skips the rest of them and the module call.
    PlaybackPersistencyManager provided = module.providePlaybackPersistency(busProvider.get(), userManagerProvider.get(), playbackManagerProvider.get(), preferencesProvider.get());
    // Rejects a null result with a NullPointerException, so every successful get returns an
    // object.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<PlaybackPersistencyManager> create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    // Static shortcut for the constructor that exposes only the Factory type.
    return new ApplicationModule_ProvidePlaybackPersistencyFactory(module, busProvider, userManagerProvider, playbackManagerProvider, preferencesProvider);
  }
}
