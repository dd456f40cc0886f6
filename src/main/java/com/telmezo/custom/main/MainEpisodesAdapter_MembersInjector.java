/*
 * Dagger members injector for MainEpisodesAdapter that copies a playback manager and an event bus
 * from their providers into the adapter's package-visible fields. Unlike the activity and fragment
 * injectors, it has no base-class step.
 */
package com.telmezo.custom.main;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainEpisodesAdapter_MembersInjector implements MembersInjector<MainEpisodesAdapter> {

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  public MainEpisodesAdapter_MembersInjector(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._busProvider = _busProvider;
  }

  public static MembersInjector<MainEpisodesAdapter> create(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EventBus> _busProvider) {
    return new MainEpisodesAdapter_MembersInjector(_playbackManagerProvider, _busProvider);
  }

  @Override
  public void injectMembers(MainEpisodesAdapter instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance._playbackManager = _playbackManagerProvider.get();
    instance._bus = _busProvider.get();
  }
}
