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
	private final List<Runnable> _nextPageCallbacks = new ArrayList<>();
	private final List<Runnable> _prevPageCallbacks = new ArrayList<>();

	private Listener _listener;
	private Episode _currentEpisode;
	private boolean _loadingNextPage;
	private boolean _loadingPrevPage;

	public EpisodesQueue(EpisodesQueuePager pager)
	{
		_pager = pager;
	}

	public EpisodesQueuePager getPager()
	{
		return _pager;
	}

	public Object getContainer()
	{
		return _pager.getContainer();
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

	public boolean hasNextPage()
	{
		return _pager.hasNextPage();
	}

	public boolean hasPrevPage()
	{
		return _pager.hasPrevPage();
	}

	/**
	 * Loads the first page. The initial episode of the pager becomes current and first of the
	 * page (a pager paging after it, as a collection does, does not return it).
	 */
	public void load(Listener listener)
	{
		_listener = listener;
		_loadingNextPage = true;

		_fetch(_pager.nextPage(), new DefaultConsumer<List<Episode>>()
		{
			@Override
			protected void _accept(List<Episode> page)
			{
				_loadingNextPage = false;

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
				_listener.onEpisodesLoadComplete();
				_runCallbacks(_nextPageCallbacks);
			}
		});
	}

	/**
	 * Appends the next page; done (may be null) runs once it is in, or at once without a next page.
	 */
	public void loadNextPage(Runnable done)
	{
		if(done != null)
		{
			_nextPageCallbacks.add(done);
		}

		if(_loadingNextPage)
		{
			return;
		}

		if(!_pager.hasNextPage())
		{
			_runCallbacks(_nextPageCallbacks);
			return;
		}

		_loadingNextPage = true;

		_fetch(_pager.nextPage(), new DefaultConsumer<List<Episode>>()
		{
			@Override
			protected void _accept(List<Episode> page)
			{
				_loadingNextPage = false;

				List<Episode> episodes = _newEpisodes(page);

				if(!episodes.isEmpty())
				{
					int position = _episodes.size();
					_episodes.addAll(episodes);
					_listener.onEpisodesAdded(PlaybackQueueChangedEvent.added(episodes, position));
				}

				_runCallbacks(_nextPageCallbacks);
			}
		});
	}

	/**
	 * Inserts the previous page (received nearest first) at the start of the queue.
	 */
	public void loadPrevPage(Runnable done)
	{
		if(done != null)
		{
			_prevPageCallbacks.add(done);
		}

		if(_loadingPrevPage)
		{
			return;
		}

		if(!_pager.hasPrevPage())
		{
			_runCallbacks(_prevPageCallbacks);
			return;
		}

		_loadingPrevPage = true;

		_fetch(_pager.prevPage(), new DefaultConsumer<List<Episode>>()
		{
			@Override
			protected void _accept(List<Episode> page)
			{
				_loadingPrevPage = false;

				List<Episode> episodes = _newEpisodes(page);
				Collections.reverse(episodes);

				if(!episodes.isEmpty())
				{
					_episodes.addAll(0, episodes);
					_listener.onEpisodesAdded(PlaybackQueueChangedEvent.added(episodes, 0));
				}

				_runCallbacks(_prevPageCallbacks);
			}
		});
	}

	/**
	 * Loads the neighbour page when the current episode is the first or the last one loaded.
	 */
	public void loadPagesAroundCurrent()
	{
		int index = _episodes.indexOf(_currentEpisode);

		if(index < 0)
		{
			return;
		}

		if(index == _episodes.size() - 1 && _pager.hasNextPage())
		{
			loadNextPage(null);
		}

		if(index == 0 && _pager.hasPrevPage())
		{
			loadPrevPage(null);
		}
	}

	public void release()
	{
		_subscriptions.dispose();
		_nextPageCallbacks.clear();
		_prevPageCallbacks.clear();
	}

	private void _fetch(Observable<List<Episode>> page, DefaultConsumer<List<Episode>> consumer)
	{
		_subscriptions.add(page
			.first(Collections.<Episode>emptyList())
			.subscribeOn(RxSchedulers.io())
			.observeOn(RxSchedulers.mainThread())
			.subscribe(consumer, new DefaultConsumer<Throwable>()
			{
				@Override
				protected void _accept(Throwable error)
				{
					LOGGER.warn("Unable to load queue episodes", error);

					boolean firstPage = _episodes.isEmpty();
					_loadingNextPage = false;
					_loadingPrevPage = false;

					if(firstPage)
					{
						_listener.onEpisodesLoadError(error);
					}

					_runCallbacks(_nextPageCallbacks);
					_runCallbacks(_prevPageCallbacks);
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
			if(episode != null && !_episodes.contains(episode) && !episodes.contains(episode))
			{
				episodes.add(episode);
			}
		}

		return episodes;
	}

	private static void _runCallbacks(List<Runnable> callbacks)
	{
		List<Runnable> pending = new ArrayList<>(callbacks);
		callbacks.clear();

		for(Runnable callback : pending)
		{
			callback.run();
		}
	}

	/**
	 * Receives the queue's changes (on the main thread).
	 */
	public interface Listener
	{
		void onEpisodesLoaded(List<Episode> episodes);

		void onEpisodesLoadComplete();

		void onEpisodesAdded(PlaybackQueueChangedEvent event);

		void onEpisodesLoadError(Throwable error);
	}
}
