package com.telmezo.custom;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Provider;

/**
 * Sets the BaseActivity fields for the injectors of its subclasses. Each method takes the
 * provider and calls get() itself.
 */
public final class BaseActivity_MembersInjector {
  private BaseActivity_MembersInjector() {
  }

  public static void inject_bus(BaseActivity instance, Provider<EventBus> busProvider) {
    instance._bus = busProvider.get();
  }

  public static void inject_userManager(BaseActivity instance, Provider<UserManager> userManagerProvider) {
    instance._userManager = userManagerProvider.get();
  }

  public static void inject_playbackManager(BaseActivity instance, Provider<PlaybackManager> playbackManagerProvider) {
    instance._playbackManager = playbackManagerProvider.get();
  }
}
