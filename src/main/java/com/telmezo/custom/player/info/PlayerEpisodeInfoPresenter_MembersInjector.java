/*
 * Fills the five @Inject fields of PlayerEpisodeInfoPresenter from Dagger providers. The
 * constructor or create stores one provider per field. injectMembers then calls get() on each
 * provider and assigns the result straight to the presenter's package-visible fields. A null
 * presenter is rejected with NullPointerException before any field is set.
 */
package com.telmezo.custom.player.info;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerEpisodeInfoPresenter_MembersInjector
        implements MembersInjector<PlayerEpisodeInfoPresenter> {
    /**
     * Providers are held rather than values, so every injectMembers call asks each provider again.
     */
    private final Provider<DataManager> _dataManagerProvider;

    private final Provider<EventBus> _busProvider;

    private final Provider<CustomAppConfig> _configProvider;

    private final Provider<ImageLoader> _imageLoaderProvider;

    private final Provider<EpisodeRepository> _repositoryProvider;

    public PlayerEpisodeInfoPresenter_MembersInjector(
            Provider<DataManager> dataManagerProvider,
            Provider<EventBus> busProvider,
            Provider<CustomAppConfig> configProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<EpisodeRepository> repositoryProvider) {
        this._dataManagerProvider = dataManagerProvider;
        this._busProvider = busProvider;
        this._configProvider = configProvider;
        this._imageLoaderProvider = imageLoaderProvider;
        this._repositoryProvider = repositoryProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static MembersInjector<PlayerEpisodeInfoPresenter> create(
            Provider<DataManager> dataManagerProvider,
            Provider<EventBus> busProvider,
            Provider<CustomAppConfig> configProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<EpisodeRepository> repositoryProvider) {
        return new PlayerEpisodeInfoPresenter_MembersInjector(
                dataManagerProvider,
                busProvider,
                configProvider,
                imageLoaderProvider,
                repositoryProvider);
    }

    @Override
    public void injectMembers(PlayerEpisodeInfoPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The assignments are independent of one another; each one needs the target field to be
        // visible from this package, which is why the presenter's fields aren't private.
        instance._dataManager = _dataManagerProvider.get();
        instance._bus = _busProvider.get();
        instance._config = _configProvider.get();
        instance._imageLoader = _imageLoaderProvider.get();
        instance._repository = _repositoryProvider.get();
    }
}
