/*
 * Serves a fixed list as at most two pages around a current position. nextPage gives the episodes
 * from the current one to the end and prevPage gives those before it, each once until reset.
 */
package com.telmezo.playback.pager;

import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

import java.util.List;

public class EpisodesListQueuePager implements EpisodesQueuePager
{
	private boolean _hasPrev;
	private boolean _hasNext;
	private int _current;

	private List<Episode> _episodes;

	public EpisodesListQueuePager(List<Episode> episodes)
	{
		// The first episode is current, or none for an empty list.
		this(episodes, episodes.size() > 0 ? episodes.get(0) : null);
	}

	public EpisodesListQueuePager(List<Episode> episodes, Episode current)
	{
		this._episodes = episodes;
		this.reset(current);
	}

	@Override
	public void reset(Episode current)
	{
		// Position is found by equals. The first matching episode wins; one not in the list starts
		// at index 0, as no episode does.
		_current = current != null ? Math.max(_episodes.indexOf(current), 0) : 0;
		_hasNext = true;
		_hasPrev = _current > 0;
	}

	@Override
	public Object getContainer()
	{
		return _episodes.isEmpty() ? null : _episodes.get(0);
	}

	@Override
	public boolean hasNextPage()
	{
		return _hasNext;
	}

	@Override
	public boolean hasPrevPage()
	{
		return _hasPrev;
	}

	@Override
	public Episode getInitialEpisode()
	{
		return _episodes.isEmpty() ? null : _episodes.get(_current);
	}

	@Override
	public Observable<List<Episode>> nextPage()
	{
		if(!_hasNext)
		{
			return Observable.empty();
		}

		_hasNext = false;
		// With five episodes and current index 2, this page holds indexes 2 to 4 and prevPage
		// holds 0 and 1. Both are subList views sharing the backing list.
		return Observable.just(_episodes.subList(_current, _episodes.size()));
	}

	@Override
	public Observable<List<Episode>> prevPage()
	{
		if(!_hasPrev)
		{
			return Observable.empty();
		}

		_hasPrev = false;
		return Observable.just(_episodes.subList(0, _current));
	}
}
