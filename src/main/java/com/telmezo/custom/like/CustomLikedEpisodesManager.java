/*
 * Likes and unlikes episodes for the logged-in user optimistically. The episode's liked-at value
 * is changed in memory and a state-change event is published at once. The repository call then
 * runs on the io scheduler; if it fails, the observer, running on the main thread, restores the
 * old value and publishes the opposite event. When no user is logged in, both actions do nothing
 * and the liked query emits only false. Listeners may therefore see an added event followed by a
 * removed one for the same episode.
 */
package com.telmezo.custom.like;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.UserCollectionEventQueues;

import io.reactivex.Observable;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomLikedEpisodesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomLikedEpisodesManager.class);

    private final LikedEpisodesRepository _repository;
    private final EventBus                _bus;
    private final UserManager             _userManager;


    public CustomLikedEpisodesManager(EventBus bus, UserManager userManager, LikedEpisodesRepository repository) {
        _bus         = bus;
        _userManager = userManager;
        _repository  = repository;
    }

    /**
     * Does nothing for a logged-out user, so no event is published and no API call is made.
     */
    public void likeEpisode(Episode episode) {
        if (!_userManager.isUserLogged()) {
            return;
        }

        LOGGER.info("Like-ing episode " + episode.getEpisodeId());

        // Change locally and notify listeners
        episode.setLikedAt(FormatUtil.formatISODateTimeUTC(new Date()));
        // Published before the API call so listeners update immediately; the timestamp set just
        // above is the one sent to the repository.
        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(episode));

        // Send update to API and revert the local change if the API call fails
        _repository.likeEpisodeApi(_userManager.getLoggedUser(), _userManager.getApiToken(), episode, episode.getLikedAt())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    protected void _onError(Throwable e) {
                        LOGGER.error("Got an error while like-ing episode. Message: " + e.getMessage(), e);

                        // A failed like reverts the episode to not liked; observeOn puts this
                        // handler on the main thread, where listeners receive the event.
                        episode.setLikedAt(null);
                        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(episode));
                    }
                });
    }

    public void unlikeEpisode(Episode episode) {
        if (!_userManager.isUserLogged()) {
            return;
        }

        LOGGER.info("Unlike-ing episode " + episode.getEpisodeId());

        // Change locally and notify listeners
        final String previousLikedAt = episode.getLikedAt();
        episode.setLikedAt(null);

        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(episode));

        // Send update to API and revert the local change if the API call fails
        _repository.unlikeEpisodeApi(_userManager.getLoggedUser(), _userManager.getApiToken(), episode, FormatUtil.formatISODateTimeUTC(new Date()))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    protected void _onError(Throwable e) {
                        LOGGER.error("Got an error while unlike-ing episode. Message: " + e.getMessage(), e);

                        // Restores the saved timestamp and announces the episode as liked again.
                        episode.setLikedAt(previousLikedAt);
                        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(episode));
                    }
                });
    }

    /**
     * Emits false first through startWith, then whatever the repository emits, so a subscriber can
     * show the unliked state before the lookup finishes; a logged-out user gets just false.
     */
    public Observable<Boolean> isEpisodeLiked(Episode episode) {
        if (!_userManager.isUserLogged()) {
            return Observable.just(false);
        }

        return _repository.getUserLikeEpisode(_userManager.getLoggedUserId(), episode.getEpisodeId())
                .subscribeOn(RxSchedulers.io())
                .startWith(false);
    }

}
