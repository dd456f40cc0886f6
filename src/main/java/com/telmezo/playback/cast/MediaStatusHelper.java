/*
 * Turns Cast MediaStatus player-state and idle-reason integers into short labels for the logs. Any
 * unmatched value keeps its raw number in the label.
 */
package com.telmezo.playback.cast;

import com.google.android.gms.cast.MediaStatus;

/**
 * Readable names of the Cast MediaStatus constants, for the logs.
 */
public class MediaStatusHelper
{
	public static String getPlayerStateDescription(int playerState)
	{
		switch(playerState)
		{
			case MediaStatus.PLAYER_STATE_IDLE:
				return "IDLE";
			case MediaStatus.PLAYER_STATE_PLAYING:
				return "PLAYING";
			case MediaStatus.PLAYER_STATE_PAUSED:
				return "PAUSED";
			case MediaStatus.PLAYER_STATE_BUFFERING:
				return "BUFFERING";
			default:
				// An unmatched value such as 99 comes back as "UNKNOWN (99)".
				return "UNKNOWN (" + playerState + ")";
		}
	}

	public static String getIdleReasonDescription(int idleReason)
	{
		switch(idleReason)
		{
			case MediaStatus.IDLE_REASON_FINISHED:
				return "idle reason: FINISHED";
			case MediaStatus.IDLE_REASON_CANCELED:
				return "idle reason: CANCELED";
			case MediaStatus.IDLE_REASON_INTERRUPTED:
				return "idle reason: INTERRUPTED";
			case MediaStatus.IDLE_REASON_ERROR:
				return "idle reason: ERROR";
			default:
				// IDLE_REASON_NONE has no case of its own, so it lands here too, labelled NONE
				// with its number.
				return "idle reason: NONE (" + idleReason + ")";
		}
	}
}
