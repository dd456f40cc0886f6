/*
 * Implements Dagger's MembersInjector for SystemNotificationsService: injectMembers assigns the
 * single field _imageLoader from the provider held since construction.
 */
package com.telmezo.custom.system;

import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SystemNotificationsService_MembersInjector
    implements MembersInjector<SystemNotificationsService> {
  private final Provider<ImageLoader> _imageLoaderProvider;

  public SystemNotificationsService_MembersInjector(Provider<ImageLoader> _imageLoaderProvider) {
    this._imageLoaderProvider = _imageLoaderProvider;
  }

  public static MembersInjector<SystemNotificationsService> create(
      Provider<ImageLoader> _imageLoaderProvider) {
    return new SystemNotificationsService_MembersInjector(_imageLoaderProvider);
  }

  @Override
  public void injectMembers(SystemNotificationsService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so whether service instances share one loader depends
    // on that provider's scope.
    instance._imageLoader = _imageLoaderProvider.get();
  }
}
