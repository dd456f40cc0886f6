/*
 * Immutable description of a change to the playback queue, built only through the added and
 * removed factories.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.ArrayList;
import java.util.List;

/**
 * Episodes were added to the playback queue at a position, or removed from it.
 */
public class PlaybackQueueChangedEvent
{
	public enum Type
	{
		ITEM_ADDED,
		ITEM_REMOVED
	}

	private final Type _type;
	private final List<Episode> _episodes;
	private final int _position;

	private PlaybackQueueChangedEvent(Type type, List<Episode> episodes, int position)
	{
		_type = type;
		// Copying keeps later changes to the caller's list out of the event; a null list throws
		// NullPointerException.
		_episodes = new ArrayList<>(episodes);
		_position = position;
	}

	public static PlaybackQueueChangedEvent added(List<Episode> episodes, int position)
	{
		return new PlaybackQueueChangedEvent(Type.ITEM_ADDED, episodes, position);
	}

	public static PlaybackQueueChangedEvent removed(List<Episode> episodes)
	{
		// Removals carry no position: -1 marks it absent, so check the type before using
		// getPosition.
		return new PlaybackQueueChangedEvent(Type.ITEM_REMOVED, episodes, -1);
	}

	public Type getType()
	{
		return _type;
	}

	public List<Episode> getEpisodes()
	{
		return _episodes;
	}

	public int getPosition()
	{
		return _position;
	}
}
