/*
 * Assembles the application's object graph. The Builder gathers four modules, and the constructor
 * hands them to initialize(). initialize() turns each module factory into a cached provider wired
 * to the providers it consumes, then creates one MembersInjector per injectable class from those
 * providers. Each inject overload passes its instance to the injector made for that class, which
 * fills the instance's fields from the shared providers. Several managers, such as the playback
 * persistency, played-episodes and statistics managers, reach the outside only through the
 * Application injector.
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
import com.telmezo.custom.Application;
import com.telmezo.custom.Application_MembersInjector;
import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.LoadingActivity_MembersInjector;
import com.telmezo.custom.auth.AuthActivity;
import com.telmezo.custom.auth.AuthActivity_MembersInjector;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.expired.ExpiredActivity_MembersInjector;
import com.telmezo.custom.firebase.AppFcmReceiverService;
import com.telmezo.custom.firebase.AppFcmReceiverService_MembersInjector;
import com.telmezo.custom.firebase.AppFcmTokenService;
import com.telmezo.custom.firebase.AppFcmTokenService_MembersInjector;
import com.telmezo.custom.flipper.FlipperUtil;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.main.MainActivity_MembersInjector;
import com.telmezo.custom.main.MainEpisodesAdapter;
import com.telmezo.custom.main.MainEpisodesAdapter_MembersInjector;
import com.telmezo.custom.main.MainEpisodesFragment;
import com.telmezo.custom.main.MainEpisodesFragment_MembersInjector;
import com.telmezo.custom.main.MainEpisodesPresenter;
import com.telmezo.custom.main.MainEpisodesPresenter_MembersInjector;
import com.telmezo.custom.main.MainHeaderPresenter;
import com.telmezo.custom.main.MainHeaderPresenter_MembersInjector;
import com.telmezo.custom.main.MainInfoPresenter;
import com.telmezo.custom.main.MainInfoPresenter_MembersInjector;
import com.telmezo.custom.main.MainPresenter;
import com.telmezo.custom.main.MainPresenter_MembersInjector;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter_MembersInjector;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.playback.PlaybackRemoteControlReceiver;
import com.telmezo.custom.playback.PlaybackRemoteControlReceiver_MembersInjector;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.PlayerActivity_MembersInjector;
import com.telmezo.custom.player.PlayerCarouselPresenter;
import com.telmezo.custom.player.PlayerCarouselPresenter_MembersInjector;
import com.telmezo.custom.player.PlayerControlsPresenter;
import com.telmezo.custom.player.PlayerControlsPresenter_MembersInjector;
import com.telmezo.custom.player.PlayerEpisodeImageFragment;
import com.telmezo.custom.player.PlayerEpisodeImageFragment_MembersInjector;
import com.telmezo.custom.player.chapters.EpisodeChapterAdapter;
import com.telmezo.custom.player.chapters.EpisodeChapterAdapter_MembersInjector;
import com.telmezo.custom.player.chapters.PlayerChaptersPresenter;
import com.telmezo.custom.player.chapters.PlayerChaptersPresenter_MembersInjector;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.player.chat.ChatActivity_MembersInjector;
import com.telmezo.custom.player.chat.ChatFormPresenter;
import com.telmezo.custom.player.chat.ChatFormPresenter_MembersInjector;
import com.telmezo.custom.player.chat.ChatMessagesAdapter;
import com.telmezo.custom.player.chat.ChatMessagesAdapter_MembersInjector;
import com.telmezo.custom.player.chat.ChatMessagesPager;
import com.telmezo.custom.player.chat.ChatMessagesPager_MembersInjector;
import com.telmezo.custom.player.chat.ChatMessagesPresenter;
import com.telmezo.custom.player.chat.ChatMessagesPresenter_MembersInjector;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter_MembersInjector;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.support.HockeyAppClient;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.custom.system.SystemNotificationsService_MembersInjector;
import com.telmezo.custom.system.modules.BaseSystemNotificationModule;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule_MembersInjector;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.custom.tos.AcceptTosUpdateActivity_MembersInjector;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter_MembersInjector;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.custom.view.EpisodeItemView;
import com.telmezo.custom.view.EpisodeItemView_MembersInjector;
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

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Hand-written in the style of the generated component (no annotation processing in this build).
 * Every binding is wrapped in DoubleCheck, so each object is created once per component and
 * shared by all injection targets (base-class and subclass copies of a field get the same
 * instance). Bindings are created lazily, on the first get().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Context held by ContextModule. The preferences, config, environment, HTTP client, database,
   * image loader, app state, playback and FCM bindings, among others, take this provider.
   */
  private Provider<Context> contextProvider;

  /**
   * One EventBus for the whole component. Every binding and injector that takes a bus receives
   * this provider, so publishers and subscribers meet on the same instance.
   */
  private Provider<EventBus> provideEventBusProvider;

  /**
   * Comes from DebugModule; in this component only the HTTP client binding takes it.
   */
  private Provider<FlipperUtil> provideFlipperUtilProvider;

  /**
   * Preferences file opened by ContextModule. The preferences manager takes it, and so does the
   * UserManager binding directly.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Shared by the locale service, data manager, playback manager, persistency, played-episodes and
   * statistics managers, and by the Application injector.
   */
  private Provider<CustomAppPreferencesManager> providePreferencesManagerProvider;

  /**
   * Taken by the ApiClient and PlaybackManager bindings, so it has to be assigned before either of
   * them.
   */
  private Provider<LocaleService> provideLocaleServiceProvider;

  /**
   * Shared by the image loader, queues, playback and realtime bindings, and by the
   * ChatFormPresenter injector, the only injector that takes it.
   */
  private Provider<NetworkService> provideNetworkServiceProvider;

  /**
   * App configuration built from the Context. It is read by the API and ads clients, several
   * repositories and managers, and many presenter injectors.
   */
  private Provider<CustomAppConfig> provideAppConfigProvider;

  /**
   * Read only by the support manager binding in this component.
   */
  private Provider<AppEnvironment> provideAppEnvironmentProvider;

  /**
   * One OkHttpClient given to both the ApiClient and AdsClient bindings, so both send requests
   * through the same client instance.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;

  /**
   * Built over the shared HTTP client, config, locale service and bus. Every repository binding
   * takes it, as do UserManager and PlaybackManager, and three presenter injectors take it
   * directly.
   */
  private Provider<ApiClient> provideApiClientProvider;

  /**
   * Used only by the AdsManager binding.
   */
  private Provider<AdsClient> provideAdsClientProvider;

  /**
   * Database handle shared by the show, episode, liked and played repositories and by the
   * QueuesManager.
   */
  private Provider<DatabaseManager> provideDatabaseManagerProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  /**
   * Built from the user repository, bus, ApiClient and SharedPreferences. Many later bindings and
   * injectors take it.
   */
  private Provider<UserManager> provideUserManagerProvider;

  private Provider<ShowRepository> provideShowRepositoryProvider;

  /**
   * Also takes the show repository, so that provider has to be assigned first.
   */
  private Provider<EpisodeRepository> provideEpisodeRepositoryProvider;

  private Provider<LikedEpisodesRepository> provideLikedEpisodesRepositoryProvider;

  private Provider<PlayedEpisodesRepository> providePlayedEpisodesRepositoryProvider;

  private Provider<StatisticsRepository> provideStatisticsRepositoryProvider;

  private Provider<DataRepository> provideDataRepositoryProvider;

  private Provider<DataManager> provideDataManagerProvider;

  private Provider<ImageLoader> provideImageLoaderProvider;

  /**
   * Taken only by the QueuesManager binding.
   */
  private Provider<AppStateManager> provideAppStateManagerProvider;

  /**
   * Shared by the played-episodes and statistics managers.
   */
  private Provider<QueuesManager> provideQueuesManagerProvider;

  private Provider<AdsManager> provideAdsManagerProvider;

  /**
   * The media session, persistency, played-episodes and chapters managers and many UI injectors
   * take this provider, so they all share one PlaybackManager instance.
   */
  private Provider<PlaybackManager> providePlaybackManagerProvider;

  /**
   * Reached only through the PlaybackSystemNotificationModule injector.
   */
  private Provider<PlaybackMediaSessionManager> providePlaybackMediaSessionManagerProvider;

  /**
   * The persistency, played-episodes and statistics managers, and the HockeyApp client, are each
   * handed to the Application injector alone.
   */
  private Provider<PlaybackPersistencyManager> providePlaybackPersistencyProvider;

  private Provider<PlayedEpisodesManager> providePlayedEpisodesManagerProvider;

  private Provider<StatisticsManager> provideStatisticsManagerProvider;

  private Provider<EpisodeChaptersManager> provideEpisodeChaptersManagerProvider;

  /**
   * One RealtimeClient shared by the EpisodeMessagesManager and ChatManager bindings.
   */
  private Provider<RealtimeClient> provideRealtimeClientProvider;

  private Provider<EpisodeMessagesManager> provideEpisodeMessagesManagerProvider;

  private Provider<ChatManager> provideChatManagerProvider;

  private Provider<CustomLikedEpisodesManager> provideCustomLikedEpisodesManagerProvider;

  /**
   * Taken by the Application injector and by both FCM service injectors.
   */
  private Provider<FcmManager> provideFcmManagerProvider;

  /**
   * Handed only to the MainActivity injector.
   */
  private Provider<TosManager> provideTosManagerProvider;

  /**
   * Taken by the HockeyApp client binding and by the MainHeaderPresenter and
   * AcceptTosUpdateActivity injectors.
   */
  private Provider<CustomAppSupportManager> provideCustomAppSupportManagerProvider;

  private Provider<HockeyAppClient> provideHockeyAppClientProvider;

  /**
   * There is one injector field per inject overload below. Each is set once in initialize() and
   * read only by its matching overload.
   */
  private MembersInjector<Application> applicationMembersInjector;

  private MembersInjector<LoadingActivity> loadingActivityMembersInjector;

  private MembersInjector<AuthActivity> authActivityMembersInjector;

  private MembersInjector<ExpiredActivity> expiredActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<MainEpisodesAdapter> mainEpisodesAdapterMembersInjector;

  private MembersInjector<MainEpisodesFragment> mainEpisodesFragmentMembersInjector;

  private MembersInjector<MainEpisodesPresenter> mainEpisodesPresenterMembersInjector;

  private MembersInjector<MainHeaderPresenter> mainHeaderPresenterMembersInjector;

  private MembersInjector<MiniPlayerPresenter> miniPlayerPresenterMembersInjector;

  private MembersInjector<PlayerActivity> playerActivityMembersInjector;

  private MembersInjector<PlayerCarouselPresenter> playerCarouselPresenterMembersInjector;

  private MembersInjector<PlayerEpisodeImageFragment> playerEpisodeImageFragmentMembersInjector;

  private MembersInjector<EpisodeChapterAdapter> episodeChapterAdapterMembersInjector;

  private MembersInjector<PlayerChaptersPresenter> playerChaptersPresenterMembersInjector;

  private MembersInjector<ChatActivity> chatActivityMembersInjector;

  private MembersInjector<ChatFormPresenter> chatFormPresenterMembersInjector;

  private MembersInjector<ChatMessagesAdapter> chatMessagesAdapterMembersInjector;

  private MembersInjector<ChatMessagesPager> chatMessagesPagerMembersInjector;

  private MembersInjector<PlayerEpisodeInfoPresenter> playerEpisodeInfoPresenterMembersInjector;

  private MembersInjector<SystemNotificationsService> systemNotificationsServiceMembersInjector;

  private MembersInjector<PlaybackSystemNotificationModule> playbackSystemNotificationModuleMembersInjector;

  private MembersInjector<AcceptTosUpdateActivity> acceptTosUpdateActivityMembersInjector;

  private MembersInjector<AcceptTosUpdatePresenter> acceptTosUpdatePresenterMembersInjector;

  private MembersInjector<EpisodeItemView> episodeItemViewMembersInjector;

  private MembersInjector<AppFcmReceiverService> appFcmReceiverServiceMembersInjector;

  private MembersInjector<AppFcmTokenService> appFcmTokenServiceMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<MainInfoPresenter> mainInfoPresenterMembersInjector;

  private MembersInjector<PlayerControlsPresenter> playerControlsPresenterMembersInjector;

  private MembersInjector<ChatMessagesPresenter> chatMessagesPresenterMembersInjector;

  private MembersInjector<PlaybackRemoteControlReceiver> playbackRemoteControlReceiverMembersInjector;

  /**
   * Private, so components come only from Builder.build(), which has already checked the modules.
   * The assert is active only when assertions are enabled for the runtime.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts a Builder with no modules set. build() then requires the context, debug and application
   * modules.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once per component, from the constructor. A factory such as
   * ApplicationModule_ProvideChatManagerFactory stores the provider it is given and calls get() on
   * it later. So a factory created before a field it takes is assigned would capture null and
   * throw NullPointerException on its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Declaration order is dependency order: every provider is set before a later one takes it.
    this.contextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
    // The bus depends on no other binding, so it can come right after the Context.
    this.provideEventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));
    this.provideFlipperUtilProvider = DoubleCheck.provider(DebugModule_ProvideFlipperUtilFactory.create(builder.debugModule));
    // Takes the Context provider built from this same module, so the preferences file is opened
    // against the Context given to ContextModule.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(ContextModule_ProvideSharedPreferencesFactory.create(builder.contextModule, contextProvider));
    this.providePreferencesManagerProvider = DoubleCheck.provider(ContextModule_ProvidePreferencesManagerFactory.create(builder.contextModule, provideEventBusProvider, provideSharedPreferencesProvider));
    // Assigned here because ApiClient and PlaybackManager, set further down, both take it. If this
    // factory took the ApiClient provider, that field would still be null at this point.
    this.provideLocaleServiceProvider = DoubleCheck.provider(ContextModule_ProvideLocaleServiceFactory.create(builder.contextModule, contextProvider, provideEventBusProvider, providePreferencesManagerProvider));
    this.provideNetworkServiceProvider = DoubleCheck.provider(ContextModule_ProvideNetworkServiceFactory.create(builder.contextModule, contextProvider, provideEventBusProvider));
    this.provideAppConfigProvider = DoubleCheck.provider(ApplicationModule_ProvideAppConfigFactory.create(builder.applicationModule, contextProvider));
    this.provideAppEnvironmentProvider = DoubleCheck.provider(ApplicationModule_ProvideAppEnvironmentFactory.create(builder.applicationModule, contextProvider));
    // Both the ApiClient and AdsClient lines below take this provider; it takes the FlipperUtil
    // provider assigned above.
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(builder.networkModule, contextProvider, provideFlipperUtilProvider));
    // Needs the HTTP client, config and locale service already assigned. Every repository binding
    // that follows takes this provider.
    this.provideApiClientProvider = DoubleCheck.provider(NetworkModule_ProvideApiClientFactory.create(builder.networkModule, provideHttpClientProvider, provideAppConfigProvider, provideLocaleServiceProvider, provideEventBusProvider));
    this.provideAdsClientProvider = DoubleCheck.provider(NetworkModule_ProvideAdsClientFactory.create(builder.networkModule, provideHttpClientProvider, provideAppConfigProvider));
    // Built from Context and bus alone. The repositories and QueuesManager below take it.
    this.provideDatabaseManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDatabaseManagerFactory.create(builder.applicationModule, contextProvider, provideEventBusProvider));
    this.provideUserRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideUserRepositoryFactory.create(builder.applicationModule, provideApiClientProvider, provideAppConfigProvider));
    // Comes after its own repository and before the show and episode repositories, which take it.
    this.provideUserManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideUserManagerFactory.create(builder.applicationModule, provideUserRepositoryProvider, provideEventBusProvider, provideApiClientProvider, provideSharedPreferencesProvider));
    this.provideShowRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideShowRepositoryFactory.create(builder.applicationModule, provideApiClientProvider, provideDatabaseManagerProvider, provideUserManagerProvider));
    // Takes the show repository, so it must follow that line.
    this.provideEpisodeRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideEpisodeRepositoryFactory.create(builder.applicationModule, provideApiClientProvider, provideDatabaseManagerProvider, provideUserManagerProvider, provideShowRepositoryProvider));
    this.provideLikedEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideLikedEpisodesRepositoryFactory.create(builder.applicationModule, provideApiClientProvider, provideDatabaseManagerProvider));
    this.providePlayedEpisodesRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvidePlayedEpisodesRepositoryFactory.create(builder.applicationModule, provideApiClientProvider, provideDatabaseManagerProvider));
    this.provideStatisticsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideStatisticsRepositoryFactory.create(builder.applicationModule, provideApiClientProvider, provideAppConfigProvider));
    this.provideDataRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideDataRepositoryFactory.create(builder.applicationModule, provideApiClientProvider));
    // DataManager sits on top of the DataRepository assigned just above, together with the bus,
    // config and preferences manager.
    this.provideDataManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDataManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideAppConfigProvider, providePreferencesManagerProvider, provideDataRepositoryProvider));
    this.provideImageLoaderProvider = DoubleCheck.provider(ApplicationModule_ProvideImageLoaderFactory.create(builder.applicationModule, contextProvider, provideNetworkServiceProvider));
    // Placed before QueuesManager, whose factory takes this provider.
    this.provideAppStateManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAppStateManagerFactory.create(builder.applicationModule, contextProvider, provideEventBusProvider));
    // Needs the database, network service and AppStateManager. It is later passed to the
    // played-episodes and statistics managers.
    this.provideQueuesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideQueuesManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideDatabaseManagerProvider, provideNetworkServiceProvider, provideAppStateManagerProvider));
    this.provideAdsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideAdsManagerFactory.create(builder.applicationModule, provideAdsClientProvider, provideAppConfigProvider));
    // Takes ten providers: context, bus, ads, config, network, API, user, locale, preferences and
    // episodes. All of them are assigned above, and several managers below take this one.
    this.providePlaybackManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackManagerFactory.create(builder.applicationModule, contextProvider, provideEventBusProvider, provideAdsManagerProvider, provideAppConfigProvider, provideNetworkServiceProvider, provideApiClientProvider, provideUserManagerProvider, provideLocaleServiceProvider, providePreferencesManagerProvider, provideEpisodeRepositoryProvider));
    // Combines the PlaybackManager with the image loader.
    this.providePlaybackMediaSessionManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackMediaSessionManagerFactory.create(builder.applicationModule, contextProvider, provideEventBusProvider, providePlaybackManagerProvider, provideImageLoaderProvider));
    this.providePlaybackPersistencyProvider = DoubleCheck.provider(ApplicationModule_ProvidePlaybackPersistencyFactory.create(builder.applicationModule, provideEventBusProvider, provideUserManagerProvider, providePlaybackManagerProvider, providePreferencesManagerProvider));
    // Together with the statistics manager on the next line, needs QueuesManager and the
    // preferences manager, so both come after them.
    this.providePlayedEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidePlayedEpisodesManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideUserManagerProvider, providePlaybackManagerProvider, providePlayedEpisodesRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
    this.provideStatisticsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideStatisticsManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideUserManagerProvider, provideStatisticsRepositoryProvider, provideQueuesManagerProvider, providePreferencesManagerProvider));
    this.provideEpisodeChaptersManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideEpisodeChaptersManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideEpisodeRepositoryProvider, providePlaybackManagerProvider));
    // Reads config, bus and network service. The messages and chat managers below share this
    // client.
    this.provideRealtimeClientProvider = DoubleCheck.provider(ApplicationModule_ProvideRealtimeClientFactory.create(builder.applicationModule, provideAppConfigProvider, provideEventBusProvider, provideNetworkServiceProvider));
    this.provideEpisodeMessagesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideEpisodeMessagesManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideEpisodeRepositoryProvider, provideRealtimeClientProvider, provideUserManagerProvider));
    // Gets the same RealtimeClient instance as the EpisodeMessagesManager on the line above.
    this.provideChatManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideChatManagerFactory.create(builder.applicationModule, provideRealtimeClientProvider));
    this.provideCustomLikedEpisodesManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideCustomLikedEpisodesManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideUserManagerProvider, provideLikedEpisodesRepositoryProvider));
    this.provideFcmManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideFcmManagerFactory.create(builder.applicationModule, contextProvider, provideEventBusProvider, provideUserManagerProvider));
    this.provideTosManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideTosManagerFactory.create(builder.applicationModule, provideEventBusProvider, provideUserManagerProvider));
    // The only binding that reads AppEnvironment. It also depends on DataManager, so both come
    // first.
    this.provideCustomAppSupportManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideCustomAppSupportManagerFactory.create(builder.applicationModule, contextProvider, provideAppEnvironmentProvider, provideAppConfigProvider, provideUserManagerProvider, provideEventBusProvider, provideDataManagerProvider));
    // Takes the support manager, so it must follow it.
    this.provideHockeyAppClientProvider = DoubleCheck.provider(ApplicationModule_ProvideHockeyAppClientFactory.create(builder.applicationModule, contextProvider, provideAppConfigProvider, provideUserManagerProvider, provideCustomAppSupportManagerProvider));

    // Receives ten providers, including the persistency, played-episodes, statistics and HockeyApp
    // providers that no other injector here takes.
    this.applicationMembersInjector = Application_MembersInjector.create(provideAppConfigProvider, provideEventBusProvider, providePreferencesManagerProvider, provideUserManagerProvider, provideHockeyAppClientProvider, provideFcmManagerProvider, provideDataManagerProvider, providePlaybackPersistencyProvider, providePlayedEpisodesManagerProvider, provideStatisticsManagerProvider);
    // The Loading, Auth, Expired, Main, Player, Chat and AcceptTosUpdate activity injectors all
    // start with the same four providers (bus, data, user, playback); extra ones are appended
    // after them.
    this.loadingActivityMembersInjector = LoadingActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider);
    this.authActivityMembersInjector = AuthActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider);
    this.expiredActivityMembersInjector = ExpiredActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider, provideAppConfigProvider);
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider, provideTosManagerProvider);
    this.mainEpisodesAdapterMembersInjector = MainEpisodesAdapter_MembersInjector.create(providePlaybackManagerProvider, provideEventBusProvider);
    this.mainEpisodesFragmentMembersInjector = MainEpisodesFragment_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider);
    // This presenter gets the ApiClient directly, besides the episode repository.
    this.mainEpisodesPresenterMembersInjector = MainEpisodesPresenter_MembersInjector.create(provideApiClientProvider, provideEpisodeRepositoryProvider, provideEventBusProvider);
    this.mainHeaderPresenterMembersInjector = MainHeaderPresenter_MembersInjector.create(provideEventBusProvider, provideImageLoaderProvider, provideApiClientProvider, provideDataManagerProvider, provideUserManagerProvider, provideAppConfigProvider, provideCustomAppSupportManagerProvider);
    this.miniPlayerPresenterMembersInjector = MiniPlayerPresenter_MembersInjector.create(providePlaybackManagerProvider, provideEventBusProvider, provideImageLoaderProvider, provideDataManagerProvider);
    this.playerActivityMembersInjector = PlayerActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider);
    this.playerCarouselPresenterMembersInjector = PlayerCarouselPresenter_MembersInjector.create(providePlaybackManagerProvider, provideEventBusProvider, provideEpisodeChaptersManagerProvider);
    this.playerEpisodeImageFragmentMembersInjector = PlayerEpisodeImageFragment_MembersInjector.create(provideImageLoaderProvider, providePlaybackManagerProvider);
    this.episodeChapterAdapterMembersInjector = EpisodeChapterAdapter_MembersInjector.create(provideImageLoaderProvider, providePlaybackManagerProvider, provideEpisodeChaptersManagerProvider, provideDataManagerProvider);
    this.playerChaptersPresenterMembersInjector = PlayerChaptersPresenter_MembersInjector.create(provideEventBusProvider, providePlaybackManagerProvider, provideEpisodeChaptersManagerProvider, provideDataManagerProvider, provideAppConfigProvider);
    this.chatActivityMembersInjector = ChatActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider);
    // Takes seven providers, including both the messages manager and the chat manager. It is the
    // only injector given the NetworkService.
    this.chatFormPresenterMembersInjector = ChatFormPresenter_MembersInjector.create(provideEpisodeMessagesManagerProvider, provideChatManagerProvider, provideUserManagerProvider, provideEventBusProvider, provideNetworkServiceProvider, provideDataManagerProvider, provideAppConfigProvider);
    this.chatMessagesAdapterMembersInjector = ChatMessagesAdapter_MembersInjector.create(provideImageLoaderProvider, provideUserManagerProvider, provideEpisodeMessagesManagerProvider, provideDataManagerProvider);
    // Needs only the episode repository.
    this.chatMessagesPagerMembersInjector = ChatMessagesPager_MembersInjector.create(provideEpisodeRepositoryProvider);
    this.playerEpisodeInfoPresenterMembersInjector = PlayerEpisodeInfoPresenter_MembersInjector.create(provideDataManagerProvider, provideEventBusProvider, provideAppConfigProvider, provideImageLoaderProvider, provideEpisodeRepositoryProvider);
    // Receives only the image loader.
    this.systemNotificationsServiceMembersInjector = SystemNotificationsService_MembersInjector.create(provideImageLoaderProvider);
    // The component's only path to the media session manager.
    this.playbackSystemNotificationModuleMembersInjector = PlaybackSystemNotificationModule_MembersInjector.create(provideEventBusProvider, providePlaybackManagerProvider, providePlaybackMediaSessionManagerProvider, provideImageLoaderProvider, provideDataManagerProvider);
    this.acceptTosUpdateActivityMembersInjector = AcceptTosUpdateActivity_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider, provideUserManagerProvider, providePlaybackManagerProvider, provideCustomAppSupportManagerProvider);
    // Needs only the UserManager.
    this.acceptTosUpdatePresenterMembersInjector = AcceptTosUpdatePresenter_MembersInjector.create(provideUserManagerProvider);
    this.episodeItemViewMembersInjector = EpisodeItemView_MembersInjector.create(providePlaybackManagerProvider, provideImageLoaderProvider, provideDataManagerProvider);
    // The FCM receiver and token service injectors share the single FcmManager provider.
    this.appFcmReceiverServiceMembersInjector = AppFcmReceiverService_MembersInjector.create(provideFcmManagerProvider, provideUserManagerProvider, provideEventBusProvider);
    this.appFcmTokenServiceMembersInjector = AppFcmTokenService_MembersInjector.create(provideFcmManagerProvider);
    // Takes only the bus and the playback manager.
    this.mainPresenterMembersInjector = MainPresenter_MembersInjector.create(provideEventBusProvider, providePlaybackManagerProvider);
    this.mainInfoPresenterMembersInjector = MainInfoPresenter_MembersInjector.create(provideEventBusProvider, provideDataManagerProvider);
    this.playerControlsPresenterMembersInjector = PlayerControlsPresenter_MembersInjector.create(providePlaybackManagerProvider, provideEventBusProvider, provideEpisodeChaptersManagerProvider, provideDataManagerProvider);
    this.chatMessagesPresenterMembersInjector = ChatMessagesPresenter_MembersInjector.create(provideApiClientProvider, provideEpisodeMessagesManagerProvider, provideChatManagerProvider, provideUserManagerProvider, provideEventBusProvider);
    // Needs only the playback manager.
    this.playbackRemoteControlReceiverMembersInjector = PlaybackRemoteControlReceiver_MembersInjector.create(providePlaybackManagerProvider);
  }

  /**
   * Each overload below forwards to the injector built for exactly that class in initialize().
   * Java picks the overload from the argument's declared type, not its runtime class.
   */
  @Override
  public void inject(Application instance) {
    applicationMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(LoadingActivity instance) {
    loadingActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AuthActivity instance) {
    authActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ExpiredActivity instance) {
    expiredActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainActivity instance) {
    mainActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainEpisodesAdapter instance) {
    mainEpisodesAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainEpisodesFragment instance) {
    mainEpisodesFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainEpisodesPresenter instance) {
    mainEpisodesPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainHeaderPresenter instance) {
    mainHeaderPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MiniPlayerPresenter instance) {
    miniPlayerPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlayerActivity instance) {
    playerActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlayerCarouselPresenter instance) {
    playerCarouselPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlayerEpisodeImageFragment instance) {
    playerEpisodeImageFragmentMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EpisodeChapterAdapter instance) {
    episodeChapterAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlayerChaptersPresenter instance) {
    playerChaptersPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChatActivity instance) {
    chatActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChatFormPresenter instance) {
    chatFormPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChatMessagesAdapter instance) {
    chatMessagesAdapterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChatMessagesPager instance) {
    chatMessagesPagerMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlayerEpisodeInfoPresenter instance) {
    playerEpisodeInfoPresenterMembersInjector.injectMembers(instance);
  }

  /**
   * The service receives only the image loader.
   */
  @Override
  public void inject(SystemNotificationsService instance) {
    systemNotificationsServiceMembersInjector.injectMembers(instance);
  }

  /**
   * A PlaybackSystemNotificationModule passed with the declared type BaseSystemNotificationModule
   * lands here and gets no fields. It must be passed as its own type to reach the overload below.
   */
  @Override
  public void inject(BaseSystemNotificationModule instance) {
    // No injected members: the subclass injects its own fields with its own type.
    Preconditions.checkNotNull(instance, "Cannot inject members into a null reference");
  }

  @Override
  public void inject(PlaybackSystemNotificationModule instance) {
    playbackSystemNotificationModuleMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AcceptTosUpdateActivity instance) {
    acceptTosUpdateActivityMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AcceptTosUpdatePresenter instance) {
    acceptTosUpdatePresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(EpisodeItemView instance) {
    episodeItemViewMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AppFcmReceiverService instance) {
    appFcmReceiverServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(AppFcmTokenService instance) {
    appFcmTokenServiceMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainPresenter instance) {
    mainPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(MainInfoPresenter instance) {
    mainInfoPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlayerControlsPresenter instance) {
    playerControlsPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(ChatMessagesPresenter instance) {
    chatMessagesPresenterMembersInjector.injectMembers(instance);
  }

  @Override
  public void inject(PlaybackRemoteControlReceiver instance) {
    playbackRemoteControlReceiverMembersInjector.injectMembers(instance);
  }

  /**
   * Collects the four modules. Setters may be called in any order and more than once, with the
   * last value winning; nothing else is checked until build().
   */
  public static final class Builder {
    /**
     * Required: build() throws if it is still null.
     */
    private ContextModule contextModule;

    /**
     * Required as well; its only use in this component is the FlipperUtil binding.
     */
    private DebugModule debugModule;

    /**
     * Optional: build() creates a default NetworkModule when this is left null.
     */
    private NetworkModule networkModule;

    /**
     * Required; it backs most of the bindings in initialize().
     */
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Checks run in field order, so with several modules missing the exception names the first
     * one: ContextModule, then DebugModule, then ApplicationModule.
     */
    public ApplicationComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (debugModule == null) {
        throw new IllegalStateException(DebugModule.class.getCanonicalName() + " must be set");
      }
      // The default is stored on the builder, so a second build() reuses that same NetworkModule
      // object.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Each call creates a separate component with its own providers. Objects cached by one
      // component's providers are not read by another.
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException at once on a null module, instead of leaving the
     * failure to build().
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Same null rule as contextModule.
     */
    public Builder debugModule(DebugModule debugModule) {
      this.debugModule = Preconditions.checkNotNull(debugModule);
      return this;
    }

    /**
     * Same null rule. A module set here replaces the default that build() would otherwise create.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Same null rule as contextModule.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
