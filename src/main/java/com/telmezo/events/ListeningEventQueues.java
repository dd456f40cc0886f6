/*
 * Declares the named bus queues on which the playback engine publishes its events, each typed by
 * the event class it carries so subscribers receive that type.
 */
package com.telmezo.events;

import com.telmezo.data.bus.EventBus;

/**
 * Bus queues of the playback engine.
 */
public class ListeningEventQueues
{
	public static final EventBus.Queue<PlaybackStateChangeEvent> PLAYBACK_STATE_CHANGE = new EventBus.Queue<>("playback_state_change");

	public static final EventBus.Queue<PlaybackEpisodeChangeEvent> PLAYBACK_EPISODE_CHANGE = new EventBus.Queue<>("playback_episode_change");

	public static final EventBus.Queue<PlaybackSegmentChangeEvent> PLAYBACK_SEGMENT_CHANGE = new EventBus.Queue<>("playback_segment_change");

	public static final EventBus.Queue<PlaybackQueueChangedEvent> PLAYBACK_QUEUE_CHANGED = new EventBus.Queue<>("playback_queue_changed");

	public static final EventBus.Queue<PlaybackSessionStateChangeEvent> PLAYBACK_SESSION_STATE_CHANGE = new EventBus.Queue<>("playback_session_state_change");

	/**
	 * Carries both START and STOP listen events; subscribers tell them apart by the event's type.
	 */
	public static final EventBus.Queue<PlaybackEpisodeEvent> PLAYBACK_EPISODE_EVENT = new EventBus.Queue<>("playback_episode_event");
}
