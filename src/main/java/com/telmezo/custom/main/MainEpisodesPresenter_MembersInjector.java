/*
 * Fills the three injected fields of a MainEpisodesPresenter from providers held since
 * construction. The static create method and the public constructor build the same object. Each
 * injectMembers call asks every provider for a value once, so whether two presenters share an
 * instance depends on how each Provider is bound.
 */
package com.telmezo.custom.main;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainEpisodesPresenter_MembersInjector implements MembersInjector<MainEpisodesPresenter> {
    private final Provider<ApiClient> _apiClientProvider;

    private final Provider<EpisodeRepository> _repositoryProvider;

    private final Provider<EventBus> _busProvider;

    public MainEpisodesPresenter_MembersInjector(
            Provider<ApiClient> _apiClientProvider,
            Provider<EpisodeRepository> _repositoryProvider,
            Provider<EventBus> _busProvider) {
        this._apiClientProvider = _apiClientProvider;
        this._repositoryProvider = _repositoryProvider;
        this._busProvider = _busProvider;
    }

    public static MembersInjector<MainEpisodesPresenter> create(
            Provider<ApiClient> _apiClientProvider,
            Provider<EpisodeRepository> _repositoryProvider,
            Provider<EventBus> _busProvider) {
        return new MainEpisodesPresenter_MembersInjector(
                _apiClientProvider, _repositoryProvider, _busProvider);
    }

    @Override
    public void injectMembers(MainEpisodesPresenter instance) {
        // The null check comes before any provider is asked for a value, so a null target never
        // triggers dependency creation.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in declaration order; an exception from one provider leaves the
        // later fields unset.
        instance._apiClient = _apiClientProvider.get();
        instance._repository = _repositoryProvider.get();
        instance._bus = _busProvider.get();
    }
}
