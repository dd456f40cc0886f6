/*
 * Fills the seven injected fields of a MainHeaderPresenter from providers given at construction.
 * The static create method builds the same object as the public constructor. injectMembers rejects
 * a null target and then calls get() once on each provider in declaration order. An exception
 * thrown by a provider therefore leaves the remaining fields unset. Whether presenters share an
 * instance depends on how each Provider is bound, not on this class.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainHeaderPresenter_MembersInjector implements MembersInjector<MainHeaderPresenter> {
    private final Provider<EventBus> _busProvider;

    private final Provider<ImageLoader> _imageLoaderProvider;

    private final Provider<ApiClient> _apiProvider;

    private final Provider<DataManager> _dataManagerProvider;

    private final Provider<UserManager> _userManagerProvider;

    private final Provider<CustomAppConfig> _appConfigProvider;

    private final Provider<CustomAppSupportManager> _supportManagerProvider;

    /**
     * Arguments must be given in the same order as the fields, because several providers could be
     * swapped without a type error only if their types matched; here each has a distinct type.
     */
    public MainHeaderPresenter_MembersInjector(
            Provider<EventBus> _busProvider,
            Provider<ImageLoader> _imageLoaderProvider,
            Provider<ApiClient> _apiProvider,
            Provider<DataManager> _dataManagerProvider,
            Provider<UserManager> _userManagerProvider,
            Provider<CustomAppConfig> _appConfigProvider,
            Provider<CustomAppSupportManager> _supportManagerProvider) {
        this._busProvider = _busProvider;
        this._imageLoaderProvider = _imageLoaderProvider;
        this._apiProvider = _apiProvider;
        this._dataManagerProvider = _dataManagerProvider;
        this._userManagerProvider = _userManagerProvider;
        this._appConfigProvider = _appConfigProvider;
        this._supportManagerProvider = _supportManagerProvider;
    }

    /**
     * Returns the injector typed as the MembersInjector interface, so callers need not depend on
     * this concrete class.
     */
    public static MembersInjector<MainHeaderPresenter> create(
            Provider<EventBus> _busProvider,
            Provider<ImageLoader> _imageLoaderProvider,
            Provider<ApiClient> _apiProvider,
            Provider<DataManager> _dataManagerProvider,
            Provider<UserManager> _userManagerProvider,
            Provider<CustomAppConfig> _appConfigProvider,
            Provider<CustomAppSupportManager> _supportManagerProvider) {
        return new MainHeaderPresenter_MembersInjector(
                _busProvider,
                _imageLoaderProvider,
                _apiProvider,
                _dataManagerProvider,
                _userManagerProvider,
                _appConfigProvider,
                _supportManagerProvider);
    }

    @Override
    public void injectMembers(MainHeaderPresenter instance) {
        // Throwing before any get() call keeps a null target from creating dependencies.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter's constructor also runs an injector, so these are the values its lifecycle
        // methods see.
        instance._bus = _busProvider.get();
        instance._imageLoader = _imageLoaderProvider.get();
        instance._api = _apiProvider.get();
        instance._dataManager = _dataManagerProvider.get();
        instance._userManager = _userManagerProvider.get();
        instance._appConfig = _appConfigProvider.get();
        instance._supportManager = _supportManagerProvider.get();
    }
}
