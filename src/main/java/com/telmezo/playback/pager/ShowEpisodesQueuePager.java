package com.telmezo.playback.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Pages a show's episodes through API URLs. A caller-supplied list, split around the current
 * episode, is served from cache before any network call in each direction.
 */
public class ShowEpisodesQueuePager implements EpisodesQueuePager
{
	private final ApiClient _api;
	private final EpisodeRepository _repository;
	private final Show _show;
	private List<Episode> _episodes;
	private Episode _episode;
	private String _prevPageUrl;
	private String _nextPageUrl;
	private List<Episode> _cachedPrevEpisodes;
	private List<Episode> _cachedNextEpisodes;

	public ShowEpisodesQueuePager(ApiClient api, EpisodeRepository repository, Show show, Episode episode, List<Episode> episodes)
	{
		this._prevPageUrl = null;
		this._nextPageUrl = null;
		this._repository = repository;
		this._show = show;

		// If the episodes list is null init it to avoid NPE
		this._episodes = episodes == null ? new ArrayList<>() : episodes;
		this._episode = episode;
		this._api = api;

		this._init();
	}

	private void _init()
	{
		// If current episode is not null, check if episodes list contains the episode... if not
		// the episodes list is an arbitrary set of items for which the current pager has no idea
		// so we initialize with a list composed by one item only... the current episode
		if(_episode != null && _episodes.indexOf(_episode) == -1)
		{
			// An episode outside the given list replaces the list with just that episode, so
			// paging starts around it.
			_episodes = Collections.singletonList(_episode);
		}
		else if(_episode == null && _episodes.size() > 0)
		{
			_episode = _episodes.get(0);
		}

		// Every request asks for 25 episodes with their segments.
		HashMap<String, String> query = ObjectUtil.mapStrings(
			"show_id", _show.getShowId(),
			"limit", 25,
			"export", "episode_segments"
		);

		if(_show.getUserEpisodesSorting() != null)
		{
			query.put("sorting", _show.getUserEpisodesSorting());
		}

		// When episodes are available, page forward from the last one and backward from the first one
		if(_episodes.size() > 0)
		{
			// For example, known ids [10, 11, 12] give next with last_id=12 and previous with
			// last_id=10, backward.
			_nextPageUrl = _api.route("show_episodes", ObjectUtil.merge(query, ObjectUtil.mapStrings("last_id", _episodes.get(_episodes.size() - 1).getEpisodeId())));
			_prevPageUrl = _api.route("show_episodes", ObjectUtil.merge(query, ObjectUtil.mapStrings("last_id", _episodes.get(0).getEpisodeId(), "direction", "backward")));

			// Pre-initialize the queues with the already known episodes
			_cachedNextEpisodes = new ArrayList<>(_episodes.size());
			_cachedPrevEpisodes = new ArrayList<>(_episodes.size());

			boolean after = false;

			// Episodes before the current one go into the previous cache in reverse, nearest
			// first. The current episode and later ones go into the next cache. For example,
			// [A,B,C,D] with current C gives previous [B,A] and next [C,D].
			for(Episode episode : _episodes)
			{
				// Check if we reached the current episode (included)
				if(!after && ObjectUtil.safeEquals(episode, _episode))
				{
					after = true;
				}

				// Attach the show to the episode if not set
				if(episode.getShow() == null)
				{
					// This mutates the caller's episode objects.
					episode.setShow(_show);
					episode.setShowId(_show.getShowId());
				}

				// Check if we are walking before or after the current episode
				if(!after)
				{
					_cachedPrevEpisodes.add(0, episode);
				}
				else
				{
					_cachedNextEpisodes.add(episode);
				}
			}

			// Set to null when we didn't add items
			_cachedNextEpisodes = _cachedNextEpisodes.size() > 0 ? _cachedNextEpisodes : null;
			// null marks the cache as empty or consumed, so the next call for that direction goes
			// to the network.
			_cachedPrevEpisodes = _cachedPrevEpisodes.size() > 0 ? _cachedPrevEpisodes : null;
		}
		// When the episodes list is empty only page forward from the start
		else
		{
			_nextPageUrl = _api.route("show_episodes", query);
			_prevPageUrl = null;

			_cachedNextEpisodes = null;
			_cachedPrevEpisodes = null;
		}
	}

	@Override
	public void reset(Episode episode)
	{
		this._episode = episode;
		// Reset drops the known list: only the given episode is seeded. With null, paging starts
		// from the beginning and backward paging is off.
		this._episodes = new ArrayList<>();

		_init();
	}

	@Override
	public boolean hasPrevPage()
	{
		return this._prevPageUrl != null;
	}

	@Override
	public boolean hasNextPage()
	{
		return this._nextPageUrl != null;
	}

	@Override
	public Observable<List<Episode>> nextPage()
	{
		if(!hasNextPage())
		{
			return Observable.empty();
		}

		if(_cachedNextEpisodes != null)
		{
			// The cache is copied and then cleared, so the following call fetches from
			// _nextPageUrl.
			List<Episode> episodes = new ArrayList<>(_cachedNextEpisodes);
			_cachedNextEpisodes = null;
			return Observable.just(episodes);
		}

		return _repository.getEpisodesPager(this._nextPageUrl)
			.doOnNext(new DefaultConsumer<ApiPager<Episode>>()
			{
				@Override
				protected void _accept(ApiPager<Episode> pager)
				{
					// A null next URL from the response ends forward paging.
					_nextPageUrl = pager.getNextUrl();
				}
			})
			.map(new Function<ApiPager<Episode>, List<Episode>>()
			{
				@Override
				public List<Episode> apply(ApiPager<Episode> pager)
				{
					List<Episode> episodes = new ArrayList<>();
					episodes.addAll(pager.getItems());

					for(Episode episode : episodes)
					{
						episode.setShow(_show);
					}

					return episodes;
				}
			});
	}

	@Override
	public Observable<List<Episode>> prevPage()
	{
		if(!hasPrevPage())
		{
			return Observable.empty();
		}

		if(_cachedPrevEpisodes != null)
		{
			List<Episode> episodes = new ArrayList<>(_cachedPrevEpisodes);
			_cachedPrevEpisodes = null;
			return Observable.just(episodes);
		}

		return _repository.getEpisodesPager(this._prevPageUrl)
			.doOnNext(new DefaultConsumer<ApiPager<Episode>>()
			{
				@Override
				protected void _accept(ApiPager<Episode> pager)
				{
					// Backward paging continues from the next URL in the backward response. null
					// ends it.
					_prevPageUrl = pager.getNextUrl();
				}
			})
			.map(new Function<ApiPager<Episode>, List<Episode>>()
			{
				@Override
				public List<Episode> apply(ApiPager<Episode> pager)
				{
					for(Episode episode : pager.getItems())
					{
						episode.setShow(_show);
					}

					// Returns the items as given, without the copy that nextPage makes.
					return pager.getItems();
				}
			});
	}

	@Override
	public Show getContainer()
	{
		return _show;
	}

	@Override
	public Episode getInitialEpisode()
	{
		return _episode;
	}
}
