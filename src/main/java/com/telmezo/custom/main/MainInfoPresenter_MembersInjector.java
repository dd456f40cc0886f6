/*
 * Fills MainInfoPresenter's bus and DataManager fields by asking each provider once per
 * injectMembers call; create is a factory equal to the constructor.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainInfoPresenter_MembersInjector implements MembersInjector<MainInfoPresenter> {
    private final Provider<EventBus> _busProvider;

    private final Provider<DataManager> _dataManagerProvider;

    public MainInfoPresenter_MembersInjector(
            Provider<EventBus> _busProvider,
            Provider<DataManager> _dataManagerProvider) {
        this._busProvider = _busProvider;
        this._dataManagerProvider = _dataManagerProvider;
    }

    public static MembersInjector<MainInfoPresenter> create(
            Provider<EventBus> _busProvider,
            Provider<DataManager> _dataManagerProvider) {
        return new MainInfoPresenter_MembersInjector(_busProvider, _dataManagerProvider);
    }

    @Override
    public void injectMembers(MainInfoPresenter instance) {
        // A null instance is rejected with an explicit message before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are asked on every call, so whether the presenter shares these instances
        // with other objects depends on how the providers are scoped.
        instance._bus = _busProvider.get();
        instance._dataManager = _dataManagerProvider.get();
    }
}
