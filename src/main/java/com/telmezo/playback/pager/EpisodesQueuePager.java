package com.telmezo.playback.pager;

import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

import java.util.List;

/**
 * Source of the pages of a playback queue. The first nextPage() starts at the initial episode;
 * prevPage() gives the episodes before what was loaded, nearest first.
 */
public interface EpisodesQueuePager
{
	void reset(Episode current);

	Object getContainer();

	Episode getInitialEpisode();

	boolean hasNextPage();

	boolean hasPrevPage();

	Observable<List<Episode>> nextPage();

	Observable<List<Episode>> prevPage();
}
