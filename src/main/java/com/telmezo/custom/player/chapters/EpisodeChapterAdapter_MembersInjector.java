/*
 * Sets an EpisodeChapterAdapter's four injected fields from Dagger providers that are kept since
 * construction, made directly or through create. Each injectMembers call asks every provider for a
 * value again. Whether the adapter gets a shared or a fresh instance therefore depends on how each
 * provider is scoped.
 */
package com.telmezo.custom.player.chapters;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.data.DataManager;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeChapterAdapter_MembersInjector implements MembersInjector<EpisodeChapterAdapter> {
  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EpisodeChaptersManager> _chaptersManagerProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public EpisodeChapterAdapter_MembersInjector(
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._imageLoaderProvider = _imageLoaderProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._chaptersManagerProvider = _chaptersManagerProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<EpisodeChapterAdapter> create(
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<EpisodeChaptersManager> _chaptersManagerProvider,
      Provider<DataManager> _dataManagerProvider) {
    return new EpisodeChapterAdapter_MembersInjector(
        _imageLoaderProvider, _playbackManagerProvider, _chaptersManagerProvider, _dataManagerProvider);
  }

  @Override
  public void injectMembers(EpisodeChapterAdapter instance) {
    // A null target is refused with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so the adapter's injected fields must not be private. This
    // is why they are declared without an access modifier.
    instance._imageLoader = _imageLoaderProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
    instance._chaptersManager = _chaptersManagerProvider.get();
    instance._dataManager = _dataManagerProvider.get();
  }
}
