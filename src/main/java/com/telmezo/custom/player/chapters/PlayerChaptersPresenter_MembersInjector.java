/*
 * Sets the presenter's five injected fields from Dagger providers kept since construction; create
 * is a static shortcut to the constructor. Each injectMembers call asks every provider again and
 * writes the fields directly, which is why they are not private in the presenter. A null presenter
 * is refused with a NullPointerException before any provider is asked.
 */
package com.telmezo.custom.player.chapters;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerChaptersPresenter_MembersInjector implements MembersInjector<PlayerChaptersPresenter> {
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  private final Provider<CustomAppConfig> _appConfigProvider;

  public PlayerChaptersPresenter_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider) {
    this._busProvider = _busProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
    this._appConfigProvider = _appConfigProvider;
  }

  /**
   * Returns the injector typed as its interface, so callers need not name this class.
   */
  public static MembersInjector<PlayerChaptersPresenter> create(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider,
      Provider<CustomAppConfig> _appConfigProvider) {
    return new PlayerChaptersPresenter_MembersInjector(
        _busProvider, _playbackManagerProvider, _chaptersManagerProvider, _dataManagerProvider, _appConfigProvider);
  }

  @Override
  public void injectMembers(PlayerChaptersPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignments follow the order in which the fields are declared. No field here is derived
    // from another, so the order has no effect on the result.
    instance._bus = _busProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
    instance._chaptersManager = _chaptersManagerProvider.get();
    instance._dataManager = _dataManagerProvider.get();
    instance._appConfig = _appConfigProvider.get();
  }
}
