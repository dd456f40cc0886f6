/*
 * Builds the application-wide objects. Each provide method takes ready-made dependencies as
 * parameters and constructs one new instance; factory classes call these methods with values taken
 * from providers. The parameter lists are the edges of the object graph, with ApiClient, EventBus
 * and UserManager at the bottom and PlaybackManager in the middle, so the graph must stay free of
 * cycles. The only state held is the logs folder.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmezo.ads.AdsClient;
import com.telmezo.ads.AdsManager;
import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.support.HockeyAppClient;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackPersistencyManager;
import com.telmezo.statistics.StatisticsManager;

import java.io.File;

/**
 * The application-wide bindings. Each method builds one object from its dependencies; the
 * component wraps every factory in DoubleCheck, so each runs once per component.
 */
public class ApplicationModule
{
  /**
   * Set once in the constructor and read only by provideCustomAppSupportManager.
   */
  private final File logsFolder;
  
  /**
   * Only the logs folder is kept; every provider that needs a Context receives it as its own
   * parameter.
   */
  public ApplicationModule(Context context, File logsFolder)
  {
    this.logsFolder = logsFolder;
  }
  
  /**
   * Each call constructs a new CustomAppConfig; whether one instance is shared depends on how the
   * caller caches the result.
   */
  CustomAppConfig provideAppConfig(Context context)
  {
    return new CustomAppConfig(context);
  }
  
  AppEnvironment provideAppEnvironment(Context context)
  {
    return new AppEnvironment(context);
  }
  
  EventBus provideEventBus()
  {
    return new EventBus();
  }
  
  DatabaseManager provideDatabaseManager(Context context, EventBus bus)
  {
    return new DatabaseManager(context);
  }
  
  UserRepository provideUserRepository(ApiClient api, CustomAppConfig appConfig)
  {
    return new UserRepository(api, appConfig);
  }
  
  /**
   * UserManager depends on UserRepository, which depends on ApiClient and the config, so neither
   * of those may need UserManager.
   */
  UserManager provideUserManager(UserRepository repository, EventBus bus, ApiClient api, SharedPreferences preferences)
  {
    return new UserManager(repository, bus, api, preferences);
  }
  
  /**
   * ShowRepository needs UserManager, and EpisodeRepository needs ShowRepository in turn, giving
   * the chain UserManager, then ShowRepository, then EpisodeRepository.
   */
  ShowRepository provideShowRepository(ApiClient api, DatabaseManager database, UserManager userManager)
  {
    return new ShowRepository(api, database, userManager);
  }
  
  EpisodeRepository provideEpisodeRepository(ApiClient api, DatabaseManager database, UserManager userManager, ShowRepository showRepository)
  {
    // No offline episodes source in this app (the parameter is documented nullable).
    return new EpisodeRepository(api, database, userManager, showRepository, null);
  }
  
  LikedEpisodesRepository provideLikedEpisodesRepository(ApiClient api, DatabaseManager database)
  {
    return new LikedEpisodesRepository(api);
  }
  
  PlayedEpisodesRepository providePlayedEpisodesRepository(ApiClient api, DatabaseManager database)
  {
    return new PlayedEpisodesRepository(api, database);
  }
  
  StatisticsRepository provideStatisticsRepository(ApiClient api, CustomAppConfig appConfig)
  {
    return new StatisticsRepository(api, appConfig);
  }
  
  DataRepository provideDataRepository(ApiClient api)
  {
    return new DataRepository(api);
  }
  
  /**
   * DataManager is built on DataRepository, which needs only ApiClient, and is in turn a
   * dependency of the support manager.
   */
  DataManager provideDataManager(EventBus bus, CustomAppConfig appConfig, CustomAppPreferencesManager preferences, DataRepository repository)
  {
    return new DataManager(bus, appConfig, repository);
  }
  
  ImageLoader provideImageLoader(Context context, NetworkService networkService)
  {
    return new ImageLoader();
  }
  
  AppStateManager provideAppStateManager(Context context, EventBus bus)
  {
    // Must not depend on QueuesManager, which depends on it.
    return new AppStateManager(context, bus);
  }
  
  /**
   * The AppStateManager parameter is the edge that the note in provideAppStateManager protects: if
   * AppStateManager also needed QueuesManager, the graph would loop.
   */
  QueuesManager provideQueuesManager(EventBus bus, DatabaseManager database, NetworkService networkService, AppStateManager appState)
  {
    return new QueuesManager(bus, database, networkService);
  }
  
  AdsManager provideAdsManager(AdsClient adsClient, CustomAppConfig appConfig)
  {
    // Must not depend on PlaybackManager, which depends on it.
    return new AdsManager(adsClient, appConfig);
  }
  
  /**
   * PlaybackManager takes ten dependencies, among them AdsManager, UserManager and
   * EpisodeRepository. None of these may need PlaybackManager back, while the media session,
   * persistency and chapters managers below all take it as input.
   */
  PlaybackManager providePlaybackManager(Context context, EventBus bus, AdsManager adsManager, CustomAppConfig appConfig, NetworkService networkService, ApiClient api, UserManager userManager, LocaleService localeService, CustomAppPreferencesManager preferences, EpisodeRepository episodeRepository)
  {
    return new PlaybackManager(context, bus, adsManager, appConfig, networkService, api, userManager, localeService, preferences, episodeRepository);
  }
  
  PlaybackMediaSessionManager providePlaybackMediaSessionManager(Context context, EventBus bus, PlaybackManager playbackManager, ImageLoader imageLoader)
  {
    return new PlaybackMediaSessionManager(context, bus, playbackManager, imageLoader);
  }
  
  PlaybackPersistencyManager providePlaybackPersistency(EventBus bus, UserManager userManager, PlaybackManager playbackManager, CustomAppPreferencesManager preferences)
  {
    return new PlaybackPersistencyManager(bus, userManager, playbackManager, preferences);
  }
  
  /**
   * PlayedEpisodesManager and StatisticsManager both take QueuesManager, so they are built after
   * the queue and app-state managers.
   */
  PlayedEpisodesManager providePlayedEpisodesManager(EventBus bus, UserManager userManager, PlaybackManager playbackManager, PlayedEpisodesRepository repository, QueuesManager queues, CustomAppPreferencesManager preferences)
  {
    return new PlayedEpisodesManager(bus, userManager, repository, queues);
  }
  
  StatisticsManager provideStatisticsManager(EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues, CustomAppPreferencesManager preferences)
  {
    return new StatisticsManager(bus, userManager, repository, queues, preferences);
  }
  
  EpisodeChaptersManager provideEpisodeChaptersManager(EventBus bus, EpisodeRepository repository, PlaybackManager playbackManager)
  {
    return new EpisodeChaptersManager(bus, repository, playbackManager);
  }
  
  /**
   * The resulting client is a parameter of both EpisodeMessagesManager and ChatManager below.
   */
  RealtimeClient provideRealtimeClient(CustomAppConfig appConfig, EventBus bus, NetworkService networkService)
  {
    return new RealtimeClient(appConfig, networkService);
  }
  
  EpisodeMessagesManager provideEpisodeMessagesManager(EventBus bus, EpisodeRepository repository, RealtimeClient realtime, UserManager userManager)
  {
    return new EpisodeMessagesManager(bus, repository, realtime, userManager);
  }
  
  ChatManager provideChatManager(RealtimeClient realtime)
  {
    return new ChatManager(realtime);
  }
  
  CustomLikedEpisodesManager provideCustomLikedEpisodesManager(EventBus bus, UserManager userManager, LikedEpisodesRepository repository)
  {
    return new CustomLikedEpisodesManager(bus, userManager, repository);
  }
  
  FcmManager provideFcmManager(Context context, EventBus bus, UserManager userManager)
  {
    return new FcmManager(context, bus, userManager);
  }
  
  TosManager provideTosManager(EventBus bus, UserManager userManager)
  {
    return new TosManager(userManager);
  }
  
  /**
   * The support manager receives the logs folder given to this module's constructor, together with
   * DataManager and UserManager.
   */
  CustomAppSupportManager provideCustomAppSupportManager(Context context, AppEnvironment environment, CustomAppConfig appConfig, UserManager userManager, EventBus bus, DataManager dataManager)
  {
    // The logs folder is the one Application's logging writes to.
    return new CustomAppSupportManager(context, environment, appConfig, userManager, dataManager, logsFolder);
  }
  
  /**
   * The HockeyApp client sits on top of the support manager, so the whole support chain down to
   * DataManager is built first.
   */
  HockeyAppClient provideHockeyAppClient(Context context, CustomAppConfig appConfig, UserManager userManager, CustomAppSupportManager supportManager)
  {
    return new HockeyAppClient(context, appConfig, userManager, supportManager);
  }
}
