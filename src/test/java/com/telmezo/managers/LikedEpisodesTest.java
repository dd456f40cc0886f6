/*
 * Checks that liking an episode through CustomLikedEpisodesManager is saved on the server under
 * the signed-in user, sets the episode's liked time locally, and publishes an ADDED change event.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.events.UserCollectionEventQueues;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class LikedEpisodesTest extends ServerAppTest {

    @Test
    public void likeSyncedToTheApi() throws Exception {
        TestObserver<User> login = app(UserManager.class).loginWithFacebook("fb-token-giulia").test();
        await("login", () -> login.valueCount() == 1);
        // Subscribed before the like, so the ADDED event is caught as the first value.
        TestObserver<LikedEpisodeStateChangeEvent> changes = app(EventBus.class).queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE).test();
        Episode episode = new Episode(3027);

        app(CustomLikedEpisodesManager.class).likeEpisode(episode);

        // The server answers from another thread, so the test waits until the like appears under
        // user 1003, the user for this sign-in token.
        await("like on the server", () -> server.likes(1003).containsKey(3027));
        // The like time is set on the same Episode instance that was passed in.
        assertNotNull(episode.getLikedAt());
        assertEquals(LikedEpisodeStateChangeEvent.Type.ADDED, changes.values().get(0).getType());
    }
}
