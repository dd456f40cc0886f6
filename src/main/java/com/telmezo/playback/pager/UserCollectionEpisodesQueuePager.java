/*
 * Pages a user collection's episodes in both directions around a start episode, 25 per request.
 * Each direction keeps its own cursor, the collection's created-at value for the last episode it
 * received. Both cursors begin at the start episode's value, and a page shorter than 25 ends that
 * direction. With no start episode, forward paging begins from a null cursor and backward paging
 * is off.
 */
package com.telmezo.playback.pager;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import java.util.List;

public class UserCollectionEpisodesQueuePager implements EpisodesQueuePager
{
	private final UserCollectionsRepository _repository;
	private final UserCollection _collection;
	private final int _userId;

	private Episode _episode;
	private String _nextPageLastCreatedAt;
	private String _prevPageLastCreatedAt;
	private boolean _hasNextPage;
	private boolean _hasPrevPage;
	private boolean _includeInitialEpisode;

	public UserCollectionEpisodesQueuePager(UserCollectionsRepository repository, UserCollection collection, Episode episode, int userId)
	{
		this._userId = userId;
		this._repository = repository;
		this._collection = collection;

		this.reset(episode);
	}

	@Override
	public void reset(Episode episode)
	{
		// Both cursors start from the same value; the two requests differ only in the boolean
		// passed as the last argument.
		this._includeInitialEpisode = episode != null;
		this._episode = episode;
		this._nextPageLastCreatedAt = episode != null ? _collection.getCreatedAtFromEpisode(episode) : null;
		this._prevPageLastCreatedAt = episode != null ? _collection.getCreatedAtFromEpisode(episode) : null;
		this._hasNextPage = true;
		this._hasPrevPage = episode != null;
	}

	@Override
	public Object getContainer()
	{
		return _collection;
	}

	@Override
	public Episode getInitialEpisode()
	{
		return _episode;
	}

	@Override
	public boolean hasNextPage()
	{
		return _hasNextPage;
	}

	@Override
	public boolean hasPrevPage()
	{
		return _hasPrevPage;
	}

	@Override
	public Observable<List<Episode>> nextPage()
	{
		if(hasNextPage())
		{
			// The cursor and flag are read at call time and updated only when a page arrives, so
			// each call must wait for the previous page or it repeats the same request. An empty
			// page leaves the cursor as it is and ends paging.
			return _repository.getCollectionEpisodes(_collection, _userId, _nextPageLastCreatedAt, 25, false)
				.doOnNext(new DefaultConsumer<List<Episode>>()
				{
					@Override
					protected void _accept(List<Episode> episodes)
					{
						// Update the last_created_at to track pagination
						if(episodes.size() > 0)
						{
							_nextPageLastCreatedAt = _collection.getCreatedAtFromEpisode(episodes.get(episodes.size() - 1));
						}

						// Check if got less items than limit to detect when all items have been loaded
						if(episodes.size() < 25)
						{
							_hasNextPage = false;
						}
					}
				});
		}

		return Observable.empty();
	}

	@Override
	public Observable<List<Episode>> prevPage()
	{
		if(hasPrevPage())
		{
			// Works like nextPage but with the backward cursor and true as the last argument. With
			// 30 episodes on that side the pages hold 25 and 5, and the second ends backward
			// paging.
			return _repository.getCollectionEpisodes(_collection, _userId, _prevPageLastCreatedAt, 25, true)
				.doOnNext(new DefaultConsumer<List<Episode>>()
				{
					@Override
					protected void _accept(List<Episode> episodes)
					{
						// Update the last_created_at to track pagination
						if(episodes.size() > 0)
						{
							_prevPageLastCreatedAt = _collection.getCreatedAtFromEpisode(episodes.get(episodes.size() - 1));
						}

						// Check if got less items than limit to detect when all items have been loaded
						if(episodes.size() < 25)
						{
							_hasPrevPage = false;
						}
					}
				});
		}

		return Observable.empty();
	}
}
