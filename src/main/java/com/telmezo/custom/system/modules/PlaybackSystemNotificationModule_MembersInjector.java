/*
 * Implements Dagger's MembersInjector for PlaybackSystemNotificationModule: it keeps one provider
 * per injected field and, in injectMembers, assigns all five fields from them. The module is
 * created with new by the service, so these fields remain null until injectMembers runs on it.
 */
package com.telmezo.custom.system.modules;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackSystemNotificationModule_MembersInjector
    implements MembersInjector<PlaybackSystemNotificationModule> {
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<PlaybackMediaSessionManager> _playbackMediaSessionManagerProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public PlaybackSystemNotificationModule_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<PlaybackMediaSessionManager> _playbackMediaSessionManagerProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._busProvider = _busProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._playbackMediaSessionManagerProvider = _playbackMediaSessionManagerProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  public static MembersInjector<PlaybackSystemNotificationModule> create(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<PlaybackMediaSessionManager> _playbackMediaSessionManagerProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    // Only forwards the five providers to the constructor, in the same order.
    return new PlaybackSystemNotificationModule_MembersInjector(
        _busProvider,
        _playbackManagerProvider,
        _playbackMediaSessionManagerProvider,
        _imageLoaderProvider,
        _dataManagerProvider);
  }

  @Override
  public void injectMembers(PlaybackSystemNotificationModule instance) {
    if (instance == null) {
      // A null instance fails before any provider is queried.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried on every call, so the instances received follow each provider's
    // scope; fields are set in this order, and a provider that throws leaves the later fields
    // unset.
    instance._bus = _busProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
    instance._playbackMediaSessionManager = _playbackMediaSessionManagerProvider.get();
    instance._imageLoader = _imageLoaderProvider.get();
    instance._dataManager = _dataManagerProvider.get();
  }
}
