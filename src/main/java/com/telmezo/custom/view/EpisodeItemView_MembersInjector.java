/*
 * Fills the three @Inject fields of an EpisodeItemView, asking each provider for a value. The
 * static create and the constructor only store the providers; no values are fetched until
 * injectMembers runs, which EpisodeItemView triggers from its _init through the application
 * injector.
 */
package com.telmezo.custom.view;

import com.telmezo.custom.data.DataManager;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeItemView_MembersInjector implements MembersInjector<EpisodeItemView> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public EpisodeItemView_MembersInjector(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._playbackManagerProvider = _playbackManagerProvider;
    this._imageLoaderProvider = _imageLoaderProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  public static MembersInjector<EpisodeItemView> create(
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<DataManager> _dataManagerProvider) {
    return new EpisodeItemView_MembersInjector(
        _playbackManagerProvider, _imageLoaderProvider, _dataManagerProvider);
  }

  @Override
  public void injectMembers(EpisodeItemView instance) {
    // Fails fast with a clear message rather than failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether views share an instance depends on how the
    // provider is scoped.
    instance._playbackManager = _playbackManagerProvider.get();
    instance._imageLoader = _imageLoaderProvider.get();
    instance._dataManager = _dataManagerProvider.get();
  }
}
