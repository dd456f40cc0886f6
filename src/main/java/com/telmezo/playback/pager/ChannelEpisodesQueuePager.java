/*
 * Pages a channel's episodes forward only, 25 at a time, keyed by the last episode id seen. It has
 * no backward pages and no start episode.
 */
package com.telmezo.playback.pager;

import com.telmezo.channel.ChannelRepository;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import java.util.List;

public class ChannelEpisodesQueuePager implements EpisodesQueuePager
{
	private final ChannelRepository _repository;
	private final Channel _channel;
	private final int _userId;

	private boolean _hasNextPage;
	private int _lastId;

	public ChannelEpisodesQueuePager(ChannelRepository repository, Channel channel, int userId)
	{
		this._repository = repository;
		this._channel = channel;
		this._userId = userId;

		this.reset(null);
	}

	@Override
	public void reset(Episode currentEpisode)
	{
		_hasNextPage = true;
		_lastId = 0;
	}

	@Override
	public Object getContainer()
	{
		return _channel;
	}

	@Override
	public Episode getInitialEpisode()
	{
		return null;
	}

	@Override
	public boolean hasNextPage()
	{
		return _hasNextPage;
	}

	@Override
	public boolean hasPrevPage()
	{
		return false;
	}

	@Override
	public Observable<List<Episode>> nextPage()
	{
		if(hasNextPage())
		{
			// The cursor is read when nextPage is called but moved only when a page arrives, so
			// each call should wait for the previous page. With 60 episodes the pages hold 25, 25
			// and 10, and the third ends paging. With exactly 50, a third call returns an empty
			// page that ends it.
			return _repository.getEpisodes(_userId, _channel.getChannelId(), _lastId, 25, false)
				.doOnNext(new DefaultConsumer<List<Episode>>()
				{
					@Override
					protected void _accept(List<Episode> episodes)
					{
						// The cursor moves to the last episode received; a short page is the last one.
						if(episodes.size() > 0)
						{
							_lastId = episodes.get(episodes.size() - 1).getEpisodeId();
						}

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
		return Observable.empty();
	}
}
