/*
 * Declares the bus queue carrying changes to whether an episode is liked by the user.
 */
package com.telmezo.events;

import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.bus.EventBus;

public class UserCollectionEventQueues {

    public static final EventBus.Queue<LikedEpisodeStateChangeEvent> LIKED_EPISODE_STATE_CHANGE = new EventBus.Queue<>("liked_episode_state_change");

}
