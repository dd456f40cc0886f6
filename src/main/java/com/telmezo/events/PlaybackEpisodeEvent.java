package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.Date;

/**
 * A listen of an episode started (published once it lasted startDelayForEpisode) or stopped.
 */
public class PlaybackEpisodeEvent
{
	/**
	 * A listen counts once it lasted this long (or half the episode, when shorter).
	 */
	private static final long START_DELAY = 5000;

	public enum Type
	{
		START,
		STOP
	}

	private final Type _type;
	private final Episode _episode;
	private final Date _start;
	private final Date _stop;
	private final long _position;
	private final boolean _completed;

	private PlaybackEpisodeEvent(Type type, Episode episode, Date start, Date stop, long position, boolean completed)
	{
		_type = type;
		_episode = episode;
		_start = start;
		_stop = stop;
		_position = position;
		_completed = completed;
	}

	/**
	 * @param offline true when played from a local file instead of the stream; every listen here
	 *                streams, so it is not kept
	 */
	public static PlaybackEpisodeEvent start(Episode episode, Date start, long position, boolean offline)
	{
		return new PlaybackEpisodeEvent(Type.START, episode, start, null, position, false);
	}

	public static PlaybackEpisodeEvent stop(Episode episode, Date start, Date stop, long position, boolean completed, boolean offline)
	{
		return new PlaybackEpisodeEvent(Type.STOP, episode, start, stop, position, completed);
	}

	public static long startDelayForEpisode(Episode episode)
	{
		if(episode != null && !episode.isLive() && episode.getDuration() > 0) {
			return Math.min(START_DELAY, episode.getDuration() / 2);
		}

		return START_DELAY;
	}

	public Type getType()
	{
		return _type;
	}

	public Episode getEpisode()
	{
		return _episode;
	}

	public Date getStart()
	{
		return _start;
	}

	/**
	 * Listened time in ms (stop - start); 0 for a START event.
	 */
	public long getLength()
	{
		return _stop != null ? _stop.getTime() - _start.getTime() : 0;
	}

	/**
	 * Position in the episode (ms) when the event happened.
	 */
	public long getPosition()
	{
		return _position;
	}

	public boolean isCompleted()
	{
		return _completed;
	}
}
