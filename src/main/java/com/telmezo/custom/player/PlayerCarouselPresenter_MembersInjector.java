/*
 * Assigns PlayerCarouselPresenter's three injected fields, the playback manager, the event bus and
 * the chapters manager, each from its own provider.
 */
package com.telmezo.custom.player;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerCarouselPresenter_MembersInjector implements MembersInjector<PlayerCarouselPresenter> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  public PlayerCarouselPresenter_MembersInjector(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._busProvider = _busProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
  }

  /**
   * Static factory with the same effect as the constructor; the providers are stored here and only
   * queried in injectMembers.
   */
  public static MembersInjector<PlayerCarouselPresenter> create(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider) {
    return new PlayerCarouselPresenter_MembersInjector(
        _playbackManagerProvider, _busProvider, _chaptersManagerProvider);
  }

  @Override
  public void injectMembers(PlayerCarouselPresenter instance) {
    // A null instance is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injectMembers call asks each provider afresh, so injecting the same presenter twice
    // may replace its objects, depending on each provider's scope.
    instance._playbackManager = _playbackManagerProvider.get();
    instance._bus = _busProvider.get();
    instance._chaptersManager = _chaptersManagerProvider.get();
  }
}
