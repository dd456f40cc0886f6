/*
 * Sets the presenter's _userManager from a single provider, reached through the constructor or the
 * static create factory, and rejects a null target before calling the provider.
 */
package com.telmezo.custom.tos;

import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptTosUpdatePresenter_MembersInjector implements MembersInjector<AcceptTosUpdatePresenter> {
  private final Provider<UserManager> _userManagerProvider;

  public AcceptTosUpdatePresenter_MembersInjector(Provider<UserManager> _userManagerProvider) {
    this._userManagerProvider = _userManagerProvider;
  }

  public static MembersInjector<AcceptTosUpdatePresenter> create(
      Provider<UserManager> _userManagerProvider) {
    return new AcceptTosUpdatePresenter_MembersInjector(_userManagerProvider);
  }

  @Override
  public void injectMembers(AcceptTosUpdatePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only field here; onCreate relies on it before any view work.
    instance._userManager = _userManagerProvider.get();
  }
}
