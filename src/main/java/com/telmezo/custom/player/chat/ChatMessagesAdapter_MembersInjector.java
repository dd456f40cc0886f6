/*
 * Sets the four injected fields of ChatMessagesAdapter, each from its own Provider, calling get()
 * once per field on every injectMembers call. A null instance is rejected with a
 * NullPointerException before any field is touched.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.imageloader.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMessagesAdapter_MembersInjector implements MembersInjector<ChatMessagesAdapter> {
  private final Provider<ImageLoader> _imageLoaderProvider;
  private final Provider<UserManager> _userManagerProvider;
  private final Provider<EpisodeMessagesManager> _messagesManagerProvider;
  private final Provider<DataManager> _dataManagerProvider;

  public ChatMessagesAdapter_MembersInjector(
      Provider<ImageLoader> imageLoaderProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    this._imageLoaderProvider = imageLoaderProvider;
    this._userManagerProvider = userManagerProvider;
    this._messagesManagerProvider = messagesManagerProvider;
    this._dataManagerProvider = dataManagerProvider;
  }

  /**
   * The static factory is equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ChatMessagesAdapter> create(
      Provider<ImageLoader> imageLoaderProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<DataManager> dataManagerProvider) {
    return new ChatMessagesAdapter_MembersInjector(
        imageLoaderProvider,
        userManagerProvider,
        messagesManagerProvider,
        dataManagerProvider);
  }

  @Override
  public void injectMembers(ChatMessagesAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether the adapters share instances depends on what each Provider returns from get(), since
    // a new get() is made for each injection.
    instance._imageLoader = _imageLoaderProvider.get();
    instance._userManager = _userManagerProvider.get();
    instance._messagesManager = _messagesManagerProvider.get();
    instance._dataManager = _dataManagerProvider.get();
  }
}
