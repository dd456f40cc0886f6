/*
 * Builds API requests for episodes, their messages and chapters, and overlays the logged-in user's
 * stored actions onto the episodes that come back. Requests that return episodes are piped through
 * MAP_EPISODE or MAP_EPISODE_PAGER. These read the Episodes table keyed by user and episode ID and
 * copy the like, bookmark, play and auto-download fields onto the parsed models in place. They
 * then hand the shows to ShowRepository's mappers and finish with the optional offline wrapper.
 * Message and chapter requests return the client's results without this mapping. The mappers read
 * the logged-in user ID each time they are applied, not when the request is built.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.EpisodeChapterJsonParser;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.exports.EpisodeExport;
import com.telmezo.data.repositories.exports.ExportHelper;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.ObservableUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A repository controlling episode models
 */
public class EpisodeRepository {

	private final DatabaseManager _database;

	private final UserManager _userManager;

	private final ShowRepository _showRepository;

	/**
	 * Optional; both episode mappers check it for null and skip the offline step when it is
	 * absent.
	 */
	private final OfflineEpisodesSourceWrapper _offlineEpisodes;

	private final ApiClient _api;

	/**
	 * The MAP_ fields are initialised before this body runs, but they only read these fields when
	 * applied, so that order is harmless.
	 */
	public EpisodeRepository(
			ApiClient api,
			DatabaseManager database,
			UserManager userManager,
			ShowRepository showRepository,
			OfflineEpisodesSourceWrapper offlineEpisodes
	) {
		_api = api;
		_database = database;
		_userManager = userManager;
		_showRepository = showRepository;
		_offlineEpisodes = offlineEpisodes;
	}

	/**
	 * Maps an episode with its actions
	 *
	 * @warning this method doesn't map segments
	 */
	public final Function<Episode, Episode> MAP_EPISODE = new Function<Episode, Episode>() {
		@Override
		public Episode apply(Episode episode) throws Exception {
			Episodes episodes = _database.getTable(Episodes.class);

			// When the database yields no Episodes table, the episode is returned untouched, with
			// neither show nor offline mapping applied.
			if (episodes == null) {
				return episode;
			}

			// Map episode actions
			Episode action = episodes.getEpisode(_userManager.getLoggedUserId(), episode.getEpisodeId());

			// A null lookup means no stored action for this user and episode, so the values the
			// server sent stay as parsed.
			if (action != null) {
				episode.setLikedAt(action.getLikedAt());
				episode.setBookmarkedAt(action.getBookmarkedAt());
				episode.setPlayedAt(action.getPlayedAt());
				episode.setPlayedLastPosition(action.getPlayedLastPosition());
				episode.setAutoDownloadedAt(action.getAutoDownloadedAt());
			}

			// Map show
			if (episode.getShow() != null) {
				// MAP_SHOW mutates the Show in place, so its return value is not needed here.
				_showRepository.MAP_SHOW.apply(episode.getShow());
			}

			// Call "offline" mapper
			if (_offlineEpisodes != null) {
				// Runs last, so the offline wrapper sees the episode with actions and show already
				// applied; its returned episode is ignored.
				_offlineEpisodes.mapEpisode(episode);
			}

			return episode;
		}
	};

	/**
	 * Maps a list of episodes with their actions
	 *
	 * @warning this method doesn't map segments
	 */
	public final Function<List<Episode>, List<Episode>> MAP_EPISODES = new Function<List<Episode>, List<Episode>>() {
		// Wraps the list in a throwaway pager so the batched pager mapper does the work; that
		// mapper mutates items in place, so the original list comes back with its episodes
		// updated. MAP_EPISODE_PAGER is read only when apply runs, so it being declared further
		// down is fine.
		@Override
		public List<Episode> apply(List<Episode> episodes) throws Exception {
			// Map episodes by delegating to the "pager" mapper
			MAP_EPISODE_PAGER.apply(new ApiPager<Episode>().setItems(episodes));

			return episodes;
		}
	};

	/**
	 * Maps an episodes pager with their actions
	 *
	 * @warning this method doesn't map segments
	 */
	public final Function<ApiPager<Episode>, ApiPager<Episode>> MAP_EPISODE_PAGER = new Function<ApiPager<Episode>, ApiPager<Episode>>() {
		@Override
		public ApiPager<Episode> apply(ApiPager<Episode> pager) throws Exception {
			Episodes episodes = _database.getTable(Episodes.class);

			// With no Episodes table, the pager is returned as is, without show or offline
			// mapping.
			if (episodes == null) {
				return pager;
			}

			// Prepare the episode IDs to load
			int[] episodeIds = FunctionalUtil.mapToArray(pager.getItems(), new FunctionalUtil.IntMapper<Episode>() {
				@Override
				public Integer getValue(Episode episode) {
					return episode.getEpisodeId();
				}
			});

			// Load episodes actions
			List<Episode> episodeActions = episodes.getEpisodes(_userManager.getLoggedUserId(), episodeIds);

			// Generates a (episodeId => episode) map
			Map<Integer, Episode> map = new HashMap<>();

			// If the table returns two rows for one episode ID, the later row wins.
			for (Episode action : episodeActions) {
				map.put(action.getEpisodeId(), action);
			}

			// Map episodes actions
			for (Episode episode : pager.getItems()) {
				Episode action = map.get(episode.getEpisodeId());

				// Episodes with no stored action keep their parsed values.
				if (action == null) {
					continue;
				}

				episode.setLikedAt(action.getLikedAt());
				episode.setBookmarkedAt(action.getBookmarkedAt());
				episode.setPlayedAt(action.getPlayedAt());
				episode.setPlayedLastPosition(action.getPlayedLastPosition());
				episode.setAutoDownloadedAt(action.getAutoDownloadedAt());
			}

			// Map shows related to the episodes
			List<Show> shows = FunctionalUtil.map(pager.getItems(), new FunctionalUtil.ObjectMapper<Episode, Show>() {
				@Override
				public Show getValue(Episode episode) {
					return episode.getShow();
				}
			});

			// The Show objects are updated in place, so each episode sees the favorite fields
			// without being reassigned.
			_showRepository.MAP_SHOW_PAGER.apply(new ApiPager<Show>().setItems(shows));

			// Call "offline" mapper
			if (_offlineEpisodes != null) {
				// Its return value is ignored; only in-place changes to the pager reach callers.
				_offlineEpisodes.mapPager(pager);
			}

			return pager;
		}
	};

	/**
	 * Returns an Observable emitting an Episode.
	 */
	public Observable<Episode> getEpisode(int episodeId) {
		ApiClient.RequestBuilder<Episode> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("episode");
		builder.urlParams(ObjectUtil.mapStrings("episode_id", episodeId));
		// The parser reads the object under the "episode" key before MAP_EPISODE applies stored
		// actions to it.
		builder.parser(new ApiResponseEntityParser<Episode>(EpisodeJsonParser.PARSER, "episode"));

		return _api.request(builder)
		.map(MAP_EPISODE);
	}

	/**
	 * Returns an Observable emitting an Episode.
	 */
	public Observable<Episode> getEpisode(String userPermalink, String episodePermalink) {
		ApiClient.RequestBuilder<Episode> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		// Same flow as the ID lookup, but addressed by the two permalinks on a separate route.
		builder.route("episode_permalink");
		builder.urlParams(ObjectUtil.mapStrings("user_permalink", userPermalink, "episode_permalink", episodePermalink));
		builder.parser(new ApiResponseEntityParser<Episode>(EpisodeJsonParser.PARSER, "episode"));

		return _api.request(builder)
		.map(MAP_EPISODE);
	}

	/**
	 * Returns an Observable emitting an episode with the segments export.
	 */
	public Observable<Episode> getEpisodeWithSegments(int episodeId) {
		// Delegates with a one-element export set, so the request carries an export parameter.
		return getEpisode(episodeId, EnumSet.of(EpisodeExport.SEGMENTS));
	}

	/**
	 * Returns an Observable emitting an episode.
	 */
	public Observable<Episode> getEpisode(int episodeId, EnumSet<EpisodeExport> exports) {
		HashMap<String, String> params = ObjectUtil.mapStrings("episode_id", episodeId);

		// An empty set sends no export parameter; otherwise each export's string from ExportHelper
		// is joined with commas, so SEGMENTS plus STATS gives two strings and one comma.
		if (exports.size() > 0) {
			params.put("export", StringUtil.implode(ExportHelper.stringifyEpisodeExports(exports), ","));
		}

		ApiClient.RequestBuilder<Episode> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("episode");
		builder.urlParams(params);
		builder.parser(new ApiResponseEntityParser<Episode>(EpisodeJsonParser.PARSER, "episode"));

		return _api.request(builder)
		.map(MAP_EPISODE);
	}

	/**
	 * Maps stored actions to the provided episode and return an Observable with it
	 */
	public Observable<Episode> mapEpisodeActions(Episode episode) {
		// Lets callers reuse the action mapping on an episode they already hold; the mapping runs
		// once the Observable is subscribed.
		return Observable.just(episode).map(MAP_EPISODE);
	}

	/**
	 * Returns an Observable emitting an episodes pager.
	 */
	public Observable<ApiPager<Episode>> getShowEpisodes(final Show show, boolean withSegments, boolean withStats, String sorting, int limit) {
		// Defaults editable to false, so no filter parameter is sent.
		return getShowEpisodes(show, false, withSegments, withStats, sorting, limit);
	}

	/**
	 * Returns an Observable emitting an episodes pager.
	 */
	public Observable<ApiPager<Episode>> getShowEpisodes(final Show show, boolean editable, boolean withSegments, boolean withStats, String sorting, int limit) {
		// For example, withSegments true and withStats false gives {SEGMENTS}; both false gives an
		// empty set and no export parameter.
		EnumSet<EpisodeExport> exports = EnumSet.noneOf(EpisodeExport.class);

		if (withSegments) {
			exports.add(EpisodeExport.SEGMENTS);
		}
		if (withStats) {
			exports.add(EpisodeExport.STATS);
		}

		return getShowEpisodes(show, editable, exports, sorting, limit);
	}

	/**
	 * Returns an Observable emitting an episodes pager.
	 */
	public Observable<ApiPager<Episode>> getShowEpisodes(final Show show, boolean editable, EnumSet<EpisodeExport> exports, String sorting, int limit) {
		// In this overload limit is always sent, while sorting, the editable filter and exports
		// are added only when set.
		HashMap<String, String> params = ObjectUtil.mapStrings(
				"show_id", show.getShowId(),
				"limit", limit
		);

		if (sorting != null) {
			params.put("sorting", sorting);
		}

		if (editable) {
			params.put("filter", "editable");
		}

		if (exports.size() > 0) {
			params.put("export", StringUtil.implode(ExportHelper.stringifyEpisodeExports(exports), ","));
		}

		ApiClient.RequestBuilder<ApiPager<Episode>> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("show_episodes");
		builder.urlParams(params);
		builder.parser(new ApiResponsePagerParser<Episode>(EpisodeJsonParser.PARSER));

		return _api.request(builder)
		.map(new Function<ApiPager<Episode>, ApiPager<Episode>>() {
			@Override
			public ApiPager<Episode> apply(ApiPager<Episode> episodes) {
				// Inject "show"
				for (Episode episode : episodes.getItems()) {
					episode.setShowId(show.getShowId());
					episode.setShow(show);
				}

				return episodes;
			}
		})
		.map(MAP_EPISODE_PAGER);
	}

	/**
	 * Returns an Observable emitting episodes pager.
	 */
	public Observable<ApiPager<Episode>> getEpisodesPager(String route) {
		ApiClient.RequestBuilder<ApiPager<Episode>> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		// The caller supplies the whole route name and no URL parameters are set; results still
		// get the batched action mapping.
		builder.route(route);
		builder.parser(new ApiResponsePagerParser<Episode>(EpisodeJsonParser.PARSER));

		return _api.request(builder)
		.map(MAP_EPISODE_PAGER);
	}

	/**
	 * Returns an Observable emitting a pager of episode messages.
	 */
	public Observable<ApiPager<EpisodeMessage>> getEpisodeMessages(Episode episode, int limit) {
		ApiClient.RequestBuilder<ApiPager<EpisodeMessage>> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("episode_messages");
		builder.urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId(), "limit", limit));
		builder.parser(new ApiResponsePagerParser<EpisodeMessage>(EpisodeMessageJsonParser.PARSER));

		// Message pagers are returned as parsed, with no action mapping.
		return _api.request(builder);
	}

	/**
	 * Returns an Observable emitting a pager of episode messages.
	 */
	public Observable<ApiPager<EpisodeMessage>> getEpisodeMessages(Episode episode, int lastId, int limit) {
		ApiClient.RequestBuilder<ApiPager<EpisodeMessage>> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("episode_messages");
		// Same request as the overload above, plus a last_id parameter.
		builder.urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId(), "last_id", lastId, "limit", limit));
		builder.parser(new ApiResponsePagerParser<EpisodeMessage>(EpisodeMessageJsonParser.PARSER));

		return _api.request(builder);
	}

	/**
	 * Returns an Observable emitting an EpisodeMessage.
	 */
	public Observable<EpisodeMessage> postEpisodeMessage(Episode episode, String message, String localId) {
		ApiClient.RequestBuilder<EpisodeMessage> builder = new ApiClient.RequestBuilder<>();
		builder.post();
		builder.route("episode_messages");
		builder.urlParams(ObjectUtil.mapStrings("episode_id", episode.getEpisodeId()));
		// The episode ID goes in the URL, while text and local_id go in the body; the created
		// message is parsed from the "message" key.
		builder.bodyParams(ObjectUtil.mapStrings("text", message, "local_id", localId));
		builder.parser(new ApiResponseEntityParser<EpisodeMessage>(EpisodeMessageJsonParser.PARSER, "message"));

		return _api.request(builder);
	}

	/**
	 * Returns an Observable.
	 */
	public Observable<Void> deleteEpisodeMessage(EpisodeMessage message) {
		ApiClient.RequestBuilder<Void> builder = new ApiClient.RequestBuilder<>();
		builder.delete();
		builder.route("episode_message");
		// No parser is set, matching the Void result type.
		builder.urlParams(ObjectUtil.mapStrings("episode_id", message.getEpisodeId(), "message_id", message.getMessageId()));

		return _api.request(builder);
	}

	/**
	 * Returns an Observable emitting a pager of episode chapters.
	 */
	public Observable<ApiPager<EpisodeChapter>> getEpisodeChapters(int episodeId) {
		ApiClient.RequestBuilder<ApiPager<EpisodeChapter>> builder = new ApiClient.RequestBuilder<>();
		builder.get();
		builder.route("episode_chapters");
		// The limit is fixed at 100 and sent as a string.
		builder.urlParams(ObjectUtil.mapStrings("episode_id", episodeId, "limit", "100"));
		builder.parser(new ApiResponsePagerParser<EpisodeChapter>(EpisodeChapterJsonParser.PARSER));

		Observable<ApiPager<EpisodeChapter>> episodeChapters = _api.request(builder);

		// The first-page request is handed, together with the client and the chapter parser, to
		// ObservableUtil.navigatePager, and its result is what the caller receives.
		return ObservableUtil.navigatePager(episodeChapters, _api, EpisodeChapterJsonParser.PARSER);
	}

	/**
	 * Returns an Observable.
	 */
	public Observable<Void> reportEpisodeMessage(EpisodeMessage message) {
		ApiClient.RequestBuilder<Void> builder = new ApiClient.RequestBuilder<>();
		builder.post();
		builder.route("report_episode_message");
		// Posts to the report route with both IDs in the URL and no body or parser.
		builder.urlParams(ObjectUtil.mapStrings("episode_id", message.getEpisodeId(), "message_id", message.getMessageId()));

		return _api.request(builder);
	}

	/******************************
	 * INNER CLASSES
	 ******************************/

	/**
	 * Wraps offline episodes management
	 */
	public interface OfflineEpisodesSourceWrapper {

		/**
		 * Called by MAP_EPISODE after actions and show are applied; the caller ignores the
		 * returned episode.
		 */
		Episode mapEpisode(Episode episode) throws Exception;

		/**
		 * Called at the end of MAP_EPISODE_PAGER with the whole pager; the return value is
		 * likewise ignored.
		 */
		ApiPager<Episode> mapPager(ApiPager<Episode> pager) throws Exception;

	}
}
