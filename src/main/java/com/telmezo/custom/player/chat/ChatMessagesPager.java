package com.telmezo.custom.player.chat;

import com.telmezo.custom.Application;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.pager.UrlPager;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Pager that can serve messages already known locally as its first page before falling back to
 * remote requests.
 */
public class ChatMessagesPager extends UrlPager<EpisodeMessage> {

	@Inject EpisodeRepository _repository;
	
	/**
	 * List of messages that are available in advance.
	 */
	private List<EpisodeMessage> _initialItems;
	
	private final Episode _episode;
	
	/**
	 * If true, the next page request will be processed differently.
	 */
	private boolean _shouldOverrideNextPage;
	
	
	
	public ChatMessagesPager(ApiClient client, Episode episode) {
		super(client, EpisodeMessageJsonParser.PARSER, null);
		
		Application.injector().inject(this);
		_episode = episode;
	}
	
	/**
	 * Append the list of items that should be initially fetched.
	 * @param initialItems
	 */
	public void setInitialItems(List<EpisodeMessage> initialItems) {
		// Reset first; the override then applies to exactly the next nextPage() call.
		reset();
		
		// Flag that the next page request should be processed using the
		// initial items instead of the default remote request
		_shouldOverrideNextPage = true;
		
		_initialItems = initialItems;
	}
	
	@Override
	public Observable<List<EpisodeMessage>> nextPage() {
		if(_shouldOverrideNextPage == false) {
			return super.nextPage();
		}
		
		// Reset the override flag to restore the default behaviour
		// on the next request
		_shouldOverrideNextPage = false;
		
		// If the initial items are empty, we'll always perform
		// a remote request
		if(_initialItems == null || _initialItems.size() == 0) {
			return super.nextPage();
		}
		
		// If the initial items are >= page limit, we'll use them
		if(_initialItems != null && _initialItems.size() >= 30) {
			return Observable.just(_initialItems);
		}
		
		// The initial items are < page limit. In this case we want to combine
		// the initial item with the remote request
		return Observable.just(_initialItems).mergeWith(super.nextPage());
	}
	
	@Override
	protected Observable<ApiPager<EpisodeMessage>> _getFirstPageObservable() {
		// _initialItems is never cleared here, so every first-page request is anchored on the id
		// of the last initial item until new items are set.
		if(_initialItems != null && _initialItems.size() > 0) {
			return _repository.getEpisodeMessages(_episode, _initialItems.get(_initialItems.size() - 1).getMessageId(), 30);
		}
		
		return _repository.getEpisodeMessages(_episode, 30);
	}
	
}
