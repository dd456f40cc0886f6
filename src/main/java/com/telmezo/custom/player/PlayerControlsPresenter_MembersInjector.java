/*
 * Dagger members injector for PlayerControlsPresenter, reached through
 * Application.injector().inject(this) in the presenter's onCreate. It keeps one Provider per
 * @Inject field and, on each injectMembers call, asks every provider for a value and writes it
 * straight into the matching field.
 */
package com.telmezo.custom.player;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerControlsPresenter_MembersInjector implements MembersInjector<PlayerControlsPresenter> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public PlayerControlsPresenter_MembersInjector(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._busProvider = _busProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  /**
   * Static factory that only forwards its four providers to the constructor.
   */
  public static MembersInjector<PlayerControlsPresenter> create(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider) {
    return new PlayerControlsPresenter_MembersInjector(
        _playbackManagerProvider, _busProvider, _chaptersManagerProvider, _dataManagerProvider);
  }

  @Override
  public void injectMembers(PlayerControlsPresenter instance) {
    // Injecting into null is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are filled in this order. Whether get() returns a shared or a fresh object is
    // decided by each provider's binding. If a provider throws, the fields already assigned keep
    // their values.
    instance._playbackManager = _playbackManagerProvider.get();
    instance._bus = _busProvider.get();
    instance._chaptersManager = _chaptersManagerProvider.get();
    instance._dataManager = _dataManagerProvider.get();
  }
}
