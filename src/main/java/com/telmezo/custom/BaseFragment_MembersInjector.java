package com.telmezo.custom;

import com.telmezo.data.bus.EventBus;

import javax.inject.Provider;

/**
 * Sets the BaseFragment fields for the injectors of its subclasses.
 */
public final class BaseFragment_MembersInjector {
  private BaseFragment_MembersInjector() {
  }

  public static void inject_bus(BaseFragment instance, Provider<EventBus> busProvider) {
    instance._bus = busProvider.get();
  }
}
