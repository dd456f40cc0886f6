/*
 * Builds a PlaybackManager on demand by pulling one value from each of ten providers and passing
 * them, in a fixed order, to ApplicationModule.providePlaybackManager. The constructor and the
 * static create method only store the module and the providers, so no work happens until get is
 * called. Every get call asks each provider again and re-runs the module method, because this
 * class keeps no result of its own. A null result is rejected before it can reach a caller.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.ads.AdsManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.playback.PlaybackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackManagerFactory implements Factory<PlaybackManager> {
  /**
   * Receiver for providePlaybackManager; it is stored without a null check, so a null module only
   * fails when get first runs.
   */
  private final ApplicationModule module;

  /**
   * The providers are kept rather than their values, so each get call fetches fresh arguments from
   * all ten.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<CustomAppConfig> appConfigProvider;

  private final Provider<NetworkService> networkProvider;

  private final Provider<ApiClient> apiProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<LocaleService> localeServiceProvider;

  private final Provider<CustomAppPreferencesManager> preferencesManagerProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  public ApplicationModule_ProvidePlaybackManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<AdsManager> adsManagerProvider, Provider<CustomAppConfig> appConfigProvider,
      Provider<NetworkService> networkProvider, Provider<ApiClient> apiProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LocaleService> localeServiceProvider,
      Provider<CustomAppPreferencesManager> preferencesManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    // Plain assignments with no validation: a null provider is accepted here and only surfaces as
    // a NullPointerException inside get.
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.networkProvider = networkProvider;
    this.apiProvider = apiProvider;
    this.userManagerProvider = userManagerProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  @Override
  public PlaybackManager get() {
    // Java evaluates arguments left to right, so the providers are asked from context through
    // episode repository in the order written; if one throws, the later providers are not asked
    // and the module method never runs.
    PlaybackManager provided = module.providePlaybackManager(contextProvider.get(), busProvider.get(), adsManagerProvider.get(), appConfigProvider.get(), networkProvider.get(), apiProvider.get(), userManagerProvider.get(), localeServiceProvider.get(), preferencesManagerProvider.get(), episodeRepositoryProvider.get());
    // checkNotNull throws a NullPointerException with this message when the module method returns
    // null, so consumers never receive a null PlaybackManager.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static equivalent of the constructor, with the same eleven arguments in the same order; it
   * returns the Factory interface type so callers depend only on get.
   */
  public static Factory<PlaybackManager> create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<AdsManager> adsManagerProvider, Provider<CustomAppConfig> appConfigProvider,
      Provider<NetworkService> networkProvider, Provider<ApiClient> apiProvider,
      Provider<UserManager> userManagerProvider,
      Provider<LocaleService> localeServiceProvider,
      Provider<CustomAppPreferencesManager> preferencesManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    return new ApplicationModule_ProvidePlaybackManagerFactory(module, contextProvider, busProvider, adsManagerProvider, appConfigProvider, networkProvider, apiProvider, userManagerProvider, localeServiceProvider, preferencesManagerProvider, episodeRepositoryProvider);
  }
}
