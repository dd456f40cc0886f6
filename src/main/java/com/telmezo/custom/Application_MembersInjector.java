/*
 * Copies ten dependencies from Dagger providers into the package-private fields of Application.
 * The component creates it through create or the constructor, both of which only store the
 * providers, and then calls injectMembers with the Application instance. Each call asks every
 * provider once, in the order the fields are assigned. Because the fields are package-private
 * rather than private, this class must stay in the same package as Application.
 */
package com.telmezo.custom;

import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.support.HockeyAppClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackPersistencyManager;
import com.telmezo.statistics.StatisticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Application_MembersInjector implements MembersInjector<Application> {
  /**
   * One provider per injected field; whether get() returns a shared or a fresh object depends on
   * how the component binds each type.
   */
  private final Provider<CustomAppConfig> _appConfigProvider;
  private final Provider<EventBus> _busProvider;
  private final Provider<CustomAppPreferencesManager> _preferencesManagerProvider;
  private final Provider<UserManager> _userManagerProvider;
  private final Provider<HockeyAppClient> _hockeyAppProvider;
  private final Provider<FcmManager> _fcmManagerProvider;
  private final Provider<DataManager> _dataManagerProvider;
  private final Provider<PlaybackPersistencyManager> _playbackPersistencyProvider;
  private final Provider<PlayedEpisodesManager> _playedEpisodesManagerProvider;
  private final Provider<StatisticsManager> _statisticsManagerProvider;

  /**
   * Only keeps the providers; nothing is fetched until injectMembers runs, so construction creates
   * no dependencies.
   */
  public Application_MembersInjector(
      Provider<CustomAppConfig> appConfigProvider,
      Provider<EventBus> busProvider,
      Provider<CustomAppPreferencesManager> preferencesManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<HockeyAppClient> hockeyAppProvider,
      Provider<FcmManager> fcmManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PlaybackPersistencyManager> playbackPersistencyProvider,
      Provider<PlayedEpisodesManager> playedEpisodesManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this._appConfigProvider = appConfigProvider;
    this._busProvider = busProvider;
    this._preferencesManagerProvider = preferencesManagerProvider;
    this._userManagerProvider = userManagerProvider;
    this._hockeyAppProvider = hockeyAppProvider;
    this._fcmManagerProvider = fcmManagerProvider;
    this._dataManagerProvider = dataManagerProvider;
    this._playbackPersistencyProvider = playbackPersistencyProvider;
    this._playedEpisodesManagerProvider = playedEpisodesManagerProvider;
    this._statisticsManagerProvider = statisticsManagerProvider;
  }

  /**
   * Static factory that does nothing beyond the constructor; the providers are passed by position,
   * so the argument order must match the constructor's parameter order.
   */
  public static MembersInjector<Application> create(
      Provider<CustomAppConfig> appConfigProvider,
      Provider<EventBus> busProvider,
      Provider<CustomAppPreferencesManager> preferencesManagerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<HockeyAppClient> hockeyAppProvider,
      Provider<FcmManager> fcmManagerProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<PlaybackPersistencyManager> playbackPersistencyProvider,
      Provider<PlayedEpisodesManager> playedEpisodesManagerProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new Application_MembersInjector(
        appConfigProvider,
        busProvider,
        preferencesManagerProvider,
        userManagerProvider,
        hockeyAppProvider,
        fcmManagerProvider,
        dataManagerProvider,
        playbackPersistencyProvider,
        playedEpisodesManagerProvider,
        statisticsManagerProvider);
  }

  @Override
  public void injectMembers(Application instance) {
    // A null target fails immediately with NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every get() runs again on each injection, so injecting once more, as happens when
    // setInjector runs a second time, overwrites all ten fields.
    instance._appConfig = _appConfigProvider.get();
    instance._bus = _busProvider.get();
    instance._preferencesManager = _preferencesManagerProvider.get();
    instance._userManager = _userManagerProvider.get();
    instance._hockeyApp = _hockeyAppProvider.get();
    instance._fcmManager = _fcmManagerProvider.get();
    instance._dataManager = _dataManagerProvider.get();
    instance._playbackPersistency = _playbackPersistencyProvider.get();
    instance._playedEpisodesManager = _playedEpisodesManagerProvider.get();
    instance._statisticsManager = _statisticsManagerProvider.get();
  }
}
