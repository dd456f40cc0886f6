/*
 * Lists every class that can take dependencies from the application graph. Each inject overload
 * receives an object that already exists, such as an activity, fragment, presenter, adapter,
 * service, view or receiver, and fills it from the graph. The caller builds the object first and
 * then passes it in, which suits classes the Android framework instantiates itself. A class with
 * no overload here cannot be filled through this interface.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.Application;
import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.auth.AuthActivity;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.firebase.AppFcmReceiverService;
import com.telmezo.custom.firebase.AppFcmTokenService;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.main.MainEpisodesAdapter;
import com.telmezo.custom.main.MainEpisodesFragment;
import com.telmezo.custom.main.MainEpisodesPresenter;
import com.telmezo.custom.main.MainHeaderPresenter;
import com.telmezo.custom.main.MainInfoPresenter;
import com.telmezo.custom.main.MainPresenter;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter;
import com.telmezo.custom.playback.PlaybackRemoteControlReceiver;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.PlayerCarouselPresenter;
import com.telmezo.custom.player.PlayerControlsPresenter;
import com.telmezo.custom.player.PlayerEpisodeImageFragment;
import com.telmezo.custom.player.chapters.EpisodeChapterAdapter;
import com.telmezo.custom.player.chapters.PlayerChaptersPresenter;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.player.chat.ChatFormPresenter;
import com.telmezo.custom.player.chat.ChatMessagesAdapter;
import com.telmezo.custom.player.chat.ChatMessagesPager;
import com.telmezo.custom.player.chat.ChatMessagesPresenter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.custom.system.modules.BaseSystemNotificationModule;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter;
import com.telmezo.custom.view.EpisodeItemView;

/**
 * The application's injector: one inject() per class that fills its fields from the graph.
 * DaggerApplicationComponent is its (hand-written) implementation.
 */
public interface ApplicationComponent
{
  /**
   * Java picks among these overloads by the argument's compile-time type, so the reference passed
   * in must be declared as the exact listed class whose members are to be filled.
   */
  void inject(Application instance);
  
  void inject(LoadingActivity instance);
  
  void inject(AuthActivity instance);
  
  void inject(ExpiredActivity instance);
  
  void inject(MainActivity instance);
  
  /**
   * Adapters are filled the same way as screens, so each listed adapter must be passed here before
   * it uses any injected member.
   */
  void inject(MainEpisodesAdapter instance);
  
  void inject(MainEpisodesFragment instance);
  
  void inject(MainEpisodesPresenter instance);
  
  void inject(MainHeaderPresenter instance);
  
  void inject(MiniPlayerPresenter instance);
  
  void inject(PlayerActivity instance);
  
  void inject(PlayerCarouselPresenter instance);
  
  void inject(PlayerEpisodeImageFragment instance);
  
  void inject(EpisodeChapterAdapter instance);
  
  void inject(PlayerChaptersPresenter instance);
  
  void inject(ChatActivity instance);
  
  void inject(ChatFormPresenter instance);
  
  void inject(ChatMessagesAdapter instance);
  
  void inject(ChatMessagesPager instance);
  
  void inject(PlayerEpisodeInfoPresenter instance);
  
  void inject(SystemNotificationsService instance);
  
  /**
   * BaseSystemNotificationModule and PlaybackSystemNotificationModule each have their own
   * overload; the declared type at the call site decides which one runs.
   */
  void inject(BaseSystemNotificationModule instance);
  
  void inject(PlaybackSystemNotificationModule instance);
  
  void inject(AcceptTosUpdateActivity instance);
  
  void inject(AcceptTosUpdatePresenter instance);
  
  void inject(EpisodeItemView instance);
  
  void inject(AppFcmReceiverService instance);
  
  void inject(AppFcmTokenService instance);
  
  void inject(MainPresenter instance);
  
  void inject(MainInfoPresenter instance);
  
  void inject(PlayerControlsPresenter instance);
  
  void inject(ChatMessagesPresenter instance);
  
  /**
   * The broadcast receiver is in the graph too, so it can reach the same application-wide objects
   * as the activities.
   */
  void inject(PlaybackRemoteControlReceiver instance);
}
