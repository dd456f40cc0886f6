/*
 * Sets ChatMessagesPager's _repository from a single Provider, calling get() on each injectMembers
 * call. A null instance is rejected with a NullPointerException.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMessagesPager_MembersInjector implements MembersInjector<ChatMessagesPager> {
  private final Provider<EpisodeRepository> _repositoryProvider;

  public ChatMessagesPager_MembersInjector(Provider<EpisodeRepository> _repositoryProvider) {
    this._repositoryProvider = _repositoryProvider;
  }

  public static MembersInjector<ChatMessagesPager> create(
      Provider<EpisodeRepository> _repositoryProvider) {
    return new ChatMessagesPager_MembersInjector(_repositoryProvider);
  }

  @Override
  public void injectMembers(ChatMessagesPager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is the only field set, and it must be present before the pager builds its first-page
    // request.
    instance._repository = _repositoryProvider.get();
  }
}
