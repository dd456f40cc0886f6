/*
 * Supplies the EventBus from ApplicationModule.provideEventBus, which takes no inputs. Most other
 * factories here take this type as a dependency.
 */
package com.telmezo.custom.dagger;

import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // The module is called on every get(); a null bus throws below.
    EventBus provided = module.provideEventBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusFactory(module);
  }
}
