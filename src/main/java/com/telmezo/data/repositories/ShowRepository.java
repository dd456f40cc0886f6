/*
 * Overlays the logged-in user's stored favorite settings from the Shows table onto Show models,
 * either one show or a whole pager at once. Both mappers mutate the passed objects in place and
 * return them, which is why EpisodeRepository can call them and drop the result. When the database
 * yields no Shows table, the input is returned unchanged.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Show;
import com.telmezo.data.util.FunctionalUtil;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A repository controlling show models
 */
public class ShowRepository {

	private final DatabaseManager _database;

	private final UserManager _userManager;

	public ShowRepository(ApiClient api, DatabaseManager database, UserManager userManager) {
		_database = database;
		_userManager = userManager;
	}

	/**
	 * Maps a show with his actions
	 */
	public final Function<Show, Show> MAP_SHOW = new Function<Show, Show>() {
		@Override
		public Show apply(Show show) throws Exception {
			Shows shows = _database.getTable(Shows.class);

			if (shows == null) {
				return show;
			}

			// Map show favorite
			Show action = shows.getShow(_userManager.getLoggedUserId(), show.getShowId());

			// Null means this user has no stored entry for the show, so the parsed fields stay as
			// they are.
			if (action != null) {
				// Copies six fields; keep this list in step with MAP_SHOW_PAGER, which copies the
				// same ones.
				show.setFavoritedAt(action.getFavoriteAt());
				show.setFavoritedLastSeenAt(action.getFavoriteLastSeenAt());
				show.setFavoritedLastEpisodeAt(action.getFavoriteLastEpisodeAt());
				show.setFavoritedAutodownloadEnabled(action.isFavoriteAutodownloadEnabled());
				show.setFavoritedNotificationsEnabled(action.isFavoriteNotificationsEnabled());
				show.setOverrideEpisodesSorting(action.getOverrideEpisodesSorting());
			}

			return show;
		}
	};

	/**
	 * Maps shows of a pager with their actions
	 */
	public final Function<ApiPager<Show>, ApiPager<Show>> MAP_SHOW_PAGER = new Function<ApiPager<Show>, ApiPager<Show>>() {
		@Override
		public ApiPager<Show> apply(ApiPager<Show> pager) throws Exception {
			Shows shows = _database.getTable(Shows.class);

			if (shows == null) {
				return pager;
			}

			// Prepare the show IDs to load
			int[] showIds = FunctionalUtil.mapToArray(pager.getItems(), new FunctionalUtil.IntMapper<Show>() {
				@Override
				public Integer getValue(Show show) {
					return show.getShowId();
				}
			});

			// Load shows favorites
			List<Show> favorites = shows.getShows(_userManager.getLoggedUserId(), showIds);

			// Generates a (showId => favorite) map
			Map<Integer, Show> map = new HashMap<>();

			// Indexed by show ID; a duplicate ID keeps the last row, and a show repeated in the
			// pager gets the same entry each time.
			for (Show favorite : favorites) {
				map.put(favorite.getShowId(), favorite);
			}

			// Map show favorites
			for (Show show : pager.getItems()) {
				Show favorite = map.get(show.getShowId());

				// Shows without a stored entry keep their parsed values.
				if (favorite == null) {
					continue;
				}

				show.setFavoritedAt(favorite.getFavoriteAt());
				show.setFavoritedLastSeenAt(favorite.getFavoriteLastSeenAt());
				show.setFavoritedLastEpisodeAt(favorite.getFavoriteLastEpisodeAt());
				show.setFavoritedAutodownloadEnabled(favorite.isFavoriteAutodownloadEnabled());
				show.setFavoritedNotificationsEnabled(favorite.isFavoriteNotificationsEnabled());
				show.setOverrideEpisodesSorting(favorite.getOverrideEpisodesSorting());
			}

			return pager;
		}
	};
}
