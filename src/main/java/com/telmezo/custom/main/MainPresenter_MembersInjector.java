/*
 * Fills MainPresenter's bus and PlaybackManager fields from two providers on each injectMembers
 * call; create is a factory equal to the constructor.
 */
package com.telmezo.custom.main;

import com.telmezo.data.bus.EventBus;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
    private final Provider<EventBus> _busProvider;

    private final Provider<PlaybackManager> _playbackManagerProvider;

    public MainPresenter_MembersInjector(
            Provider<EventBus> _busProvider,
            Provider<PlaybackManager> _playbackManagerProvider) {
        this._busProvider = _busProvider;
        this._playbackManagerProvider = _playbackManagerProvider;
    }

    public static MembersInjector<MainPresenter> create(
            Provider<EventBus> _busProvider,
            Provider<PlaybackManager> _playbackManagerProvider) {
        return new MainPresenter_MembersInjector(_busProvider, _playbackManagerProvider);
    }

    @Override
    public void injectMembers(MainPresenter instance) {
        // A null instance is rejected with an explicit message before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are asked on every call, so whether the presenter shares these instances
        // with other objects depends on how the providers are scoped.
        instance._bus = _busProvider.get();
        instance._playbackManager = _playbackManagerProvider.get();
    }
}
