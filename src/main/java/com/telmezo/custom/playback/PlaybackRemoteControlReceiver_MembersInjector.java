/*
 * Dagger MembersInjector for PlaybackRemoteControlReceiver: create wraps a PlaybackManager
 * provider, and each injectMembers call sets the receiver's _playbackManager field from
 * provider.get().
 */
package com.telmezo.custom.playback;

import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackRemoteControlReceiver_MembersInjector implements MembersInjector<PlaybackRemoteControlReceiver> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  public PlaybackRemoteControlReceiver_MembersInjector(Provider<PlaybackManager> _playbackManagerProvider) {  
    this._playbackManagerProvider = _playbackManagerProvider;
  }

  public static MembersInjector<PlaybackRemoteControlReceiver> create(Provider<PlaybackManager> _playbackManagerProvider) {  
      return new PlaybackRemoteControlReceiver_MembersInjector(_playbackManagerProvider);
  }

  @Override
  public void injectMembers(PlaybackRemoteControlReceiver instance) {  
    // A null instance is rejected with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance._playbackManager = _playbackManagerProvider.get();
  }

}
