/*
 * Dagger members injector for MiniPlayerPresenter. It holds one Provider per injected field, and
 * injectMembers asks each provider for a value and writes it straight into the presenter's
 * package-visible field. create is a static factory that does the same as calling the constructor.
 * Field order in injectMembers does not matter, because each assignment reads only its own
 * provider.
 */
package com.telmezo.custom.miniplayer;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiniPlayerPresenter_MembersInjector implements MembersInjector<MiniPlayerPresenter> {
  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<EventBus> _busProvider;

  private final Provider<ImageLoader> _imageLoaderProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public MiniPlayerPresenter_MembersInjector(Provider<PlaybackManager> _playbackManagerProvider, Provider<EventBus> _busProvider, Provider<ImageLoader> _imageLoaderProvider, Provider<DataManager> _dataManagerProvider) {  
      this._playbackManagerProvider = _playbackManagerProvider;
      this._busProvider = _busProvider;
      this._imageLoaderProvider = _imageLoaderProvider;
      this._dataManagerProvider = _dataManagerProvider;
  }

  public static MembersInjector<MiniPlayerPresenter> create(Provider<PlaybackManager> _playbackManagerProvider, Provider<EventBus> _busProvider, Provider<ImageLoader> _imageLoaderProvider, Provider<DataManager> _dataManagerProvider) {  
      return new MiniPlayerPresenter_MembersInjector(_playbackManagerProvider, _busProvider, _imageLoaderProvider, _dataManagerProvider);
  }

    @Override
    public void injectMembers(MiniPlayerPresenter instance) {
    // A null presenter fails at once with NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get afresh, so whether presenters share an instance depends on how each
    // provider is scoped.
    instance._playbackManager = _playbackManagerProvider.get();
    instance._bus = _busProvider.get();
    instance._imageLoader = _imageLoaderProvider.get();
    instance._dataManager = _dataManagerProvider.get();
  }

}
