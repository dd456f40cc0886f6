/*
 * Adapts ApplicationModule.provideChatManager to Dagger's Factory. Each get() takes a
 * RealtimeClient from its provider, hands it to the module and returns the ChatManager, or throws
 * NullPointerException if the module returned null.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.realtime.RealtimeClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the ChatManager (realtime blocked and unblocked users).
 */
public final class ApplicationModule_ProvideChatManagerFactory implements Factory<ChatManager> {
  private final ApplicationModule module;

  private final Provider<RealtimeClient> realtimeProvider;

  public ApplicationModule_ProvideChatManagerFactory(ApplicationModule module, Provider<RealtimeClient> realtimeProvider) {
    this.module = module;
    this.realtimeProvider = realtimeProvider;
  }

  @Override
  public ChatManager get() {
    // The module method runs on every get(). The component places this factory behind DoubleCheck,
    // so it runs once and receives the component's single RealtimeClient.
    ChatManager provided = module.provideChatManager(realtimeProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatManager> create(ApplicationModule module, Provider<RealtimeClient> realtimeProvider) {
    return new ApplicationModule_ProvideChatManagerFactory(module, realtimeProvider);
  }
}
