/*
 * Dagger members injector for PlayerEpisodeImageFragment, used by Application.injector().inject in
 * the fragment's onCreate. It writes one value from each of its two providers into the fragment's
 * fields.
 */
package com.telmezo.custom.player;

import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerEpisodeImageFragment_MembersInjector implements MembersInjector<PlayerEpisodeImageFragment> {
  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  public PlayerEpisodeImageFragment_MembersInjector(
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<PlaybackManager> _playbackManagerProvider) {
    this._imageLoaderProvider = _imageLoaderProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
  }

  /**
   * Static factory that only forwards both providers to the constructor.
   */
  public static MembersInjector<PlayerEpisodeImageFragment> create(
      Provider<ImageLoader> _imageLoaderProvider,
      Provider<PlaybackManager> _playbackManagerProvider) {
    return new PlayerEpisodeImageFragment_MembersInjector(_imageLoaderProvider, _playbackManagerProvider);
  }

  @Override
  public void injectMembers(PlayerEpisodeImageFragment instance) {
    // Injecting into null is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment's _hydrate returns early until onViewCreated, which comes after onCreate, so
    // both fields are set before it first uses them.
    instance._imageLoader = _imageLoaderProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
  }
}
