/*
 * Dagger members injector for MainEpisodesFragment. The bus goes into BaseFragment through
 * BaseFragment_MembersInjector, and the data manager into the fragment's own field.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.BaseFragment_MembersInjector;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainEpisodesFragment_MembersInjector implements MembersInjector<MainEpisodesFragment> {

  private final Provider<EventBus> _busProvider;

  private final Provider<DataManager> _dataManagerProvider;

  public MainEpisodesFragment_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider) {
    this._busProvider = _busProvider;
    this._dataManagerProvider = _dataManagerProvider;
  }

  public static MembersInjector<MainEpisodesFragment> create(
      Provider<EventBus> _busProvider,
      Provider<DataManager> _dataManagerProvider) {
    return new MainEpisodesFragment_MembersInjector(_busProvider, _dataManagerProvider);
  }

  @Override
  public void injectMembers(MainEpisodesFragment instance) {
    // A null instance fails fast with a descriptive message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, then the fragment's own field.
    BaseFragment_MembersInjector.inject_bus(instance, _busProvider);
    instance._dataManager = _dataManagerProvider.get();
  }
}
