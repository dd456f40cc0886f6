package com.telmezo.playback.queue;

import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.playback.pager.EpisodesQueuePager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The episodes of a playback queue, loaded page by page from a pager: the first page, then the
 * next pages appended and the previous pages inserted at the start as playback reaches the ends.
 * Tracks the current episode. Pages are fetched on the io thread and applied on the main thread.
 */
public class EpisodesQueue
{
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesQueue.class);

	private final EpisodesQueuePager _pager;
	private final List<Episode> _episodes = new ArrayList<>();
	private final CompositeDisposable _subscriptions = new CompositeDisposable();
	private final PageLoads _nextPages = new PageLoads();
	private final PageLoads _prevPages = new PageLoads();

	private Listener _listener;
	private Episode _currentEpisode;

	public EpisodesQueue(EpisodesQueuePager pager)
	{
		_pager = pager;
	}

	public EpisodesQueuePager getPager()
	{
		return _pager;
	}

	public List<Episode> getEpisodes()
	{
		return _episodes;
	}

	public Episode getCurrentEpisode()
	{
		return _currentEpisode;
	}

	public void setCurrentEpisode(Episode episode)
	{
		_currentEpisode = episode;
	}

	public Episode getNextEpisode()
	{
		int index = _episodes.indexOf(_currentEpisode);
		return index >= 0 && index + 1 < _episodes.size() ? _episodes.get(index + 1) : null;
	}

	public Episode getPrevEpisode()
	{
		int index = _episodes.indexOf(_currentEpisode);
		return index > 0 ? _episodes.get(index - 1) : null;
	}

	/**
	 * Loads the first page. The initial episode of the pager becomes current and first of the
	 * page (a pager paging after it, as a collection does, does not return it).
	 */
	public void load(Listener listener)
	{
		_listener = listener;

		_fetch(_pager.nextPage(), _nextPages, new DefaultConsumer<List<Episode>>()
		{
			@Override
			protected void _accept(List<Episode> page)
			{
				List<Episode> episodes = _newEpisodes(page);
				Episode initial = _pager.getInitialEpisode();

				if(initial != null)
				{
					episodes.remove(initial);
					episodes.add(0, initial);
				}

				if(episodes.isEmpty())
				{
					_listener.onEpisodesLoadError(new IllegalStateException("No episodes to play"));
					return;
				}

				_episodes.addAll(episodes);
				_currentEpisode = episodes.get(0);

				_listener.onEpisodesLoaded(new ArrayList<>(episodes));
			}
		});
	}

	/**
	 * Appends the next page, or inserts the previous one (received nearest first) at the start;
	 * done (may be null) runs once it is in, or at once when there is no such page.
	 */
	public void loadPage(final boolean next, Runnable done)
	{
		final PageLoads loads = next ? _nextPages : _prevPages;

		if(done != null)
		{
			loads._callbacks.add(done);
		}

		if(loads._loading)
		{
			return;
		}

		if(!(next ? _pager.hasNextPage() : _pager.hasPrevPage()))
		{
			loads._runCallbacks();
			return;
		}

		_fetch(next ? _pager.nextPage() : _pager.prevPage(), loads, new DefaultConsumer<List<Episode>>()
		{
			@Override
			protected void _accept(List<Episode> page)
			{
				List<Episode> episodes = _newEpisodes(page);
				int position = next ? _episodes.size() : 0;

				if(!next)
				{
					Collections.reverse(episodes);
				}

				if(!episodes.isEmpty())
				{
					_episodes.addAll(position, episodes);
					_listener.onEpisodesAdded(PlaybackQueueChangedEvent.added(episodes, position));
				}
			}
		});
	}

	/**
	 * Loads the neighbour page when the current episode is the first or the last one loaded.
	 */
	public void loadPagesAroundCurrent()
	{
		int index = _episodes.indexOf(_currentEpisode);

		if(index == _episodes.size() - 1)
		{
			loadPage(true, null);
		}

		if(index == 0)
		{
			loadPage(false, null);
		}
	}

	public void release()
	{
		_subscriptions.dispose();
	}

	/**
	 * Fetches a page for one end: the end is loading until the consumer gets the page, and its
	 * callbacks run after it (or after a failure).
	 */
	private void _fetch(Observable<List<Episode>> page, final PageLoads loads, final DefaultConsumer<List<Episode>> consumer)
	{
		loads._loading = true;
		_subscriptions.add(page
			.first(Collections.<Episode>emptyList())
			.subscribeOn(RxSchedulers.io())
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new DefaultConsumer<List<Episode>>()
			{
				@Override
				protected void _accept(List<Episode> episodes)
				{
					loads._loading = false;
					consumer.accept(episodes);
					loads._runCallbacks();
				}
			}, new DefaultConsumer<Throwable>()
			{
				@Override
				protected void _accept(Throwable error)
				{
					LOGGER.warn("Unable to load queue episodes", error);
					loads._loading = false;

					if(_episodes.isEmpty())
					{
						_listener.onEpisodesLoadError(error);
					}

					loads._runCallbacks();
				}
			}));
	}

	/**
	 * The episodes of a page not yet in the queue, in page order.
	 */
	private List<Episode> _newEpisodes(List<Episode> page)
	{
		List<Episode> episodes = new ArrayList<>(page.size());

		for(Episode episode : page)
		{
			if(!_episodes.contains(episode) && !episodes.contains(episode))
			{
				episodes.add(episode);
			}
		}

		return episodes;
	}

	/**
	 * The page loads at one end of the queue: whether one is under way and what waits for it.
	 */
	private static class PageLoads
	{
		private final List<Runnable> _callbacks = new ArrayList<>();
		private boolean _loading;

		private void _runCallbacks()
		{
			List<Runnable> pending = new ArrayList<>(_callbacks);
			_callbacks.clear();

			for(Runnable callback : pending)
			{
				callback.run();
			}
		}
	}

	/**
	 * Receives the queue's changes (on the main thread).
	 */
	public interface Listener
	{
		void onEpisodesLoaded(List<Episode> episodes);

		void onEpisodesAdded(PlaybackQueueChangedEvent event);

		void onEpisodesLoadError(Throwable error);
	}
}
