/*
 * Keeps a flag for whether a Cast session is running and tells one listener when it flips. The
 * flag starts from the session manager's current session and then follows its start, resume, end
 * and suspend callbacks.
 */
package com.telmezo.playback.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Google Cast
 */
public class CastSessionMonitor
{
	private static final Logger _logger = LoggerFactory.getLogger(CastSessionMonitor.class);
	/**
	 * Follows the Cast session: true from its start (or resume) until it ends or is suspended.
	 */
	private boolean _active;

	/**
	 * Holds one listener at most; setListener replaces it, and null stops notices.
	 */
	private Listener _listener;

	public CastSessionMonitor(Context context)
	{
		SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();

		_active = sessionManager.getCurrentCastSession() != null;
		sessionManager.addSessionManagerListener(new SessionListener(), CastSession.class);
	}

	public boolean isSessionActive()
	{
		return _active;
	}

	public void setListener(Listener listener)
	{
		_listener = listener;
	}

	/**
	 * Repeated reports of the same state return early, so the listener hears only real changes;
	 * for example, a resume that follows a start is ignored.
	 */
	private void _setActive(boolean active)
	{
		if(_active == active)
		{
			return;
		}

		_logger.info("Cast session " + (active ? "active" : "inactive"));
		_active = active;

		if(_listener != null)
		{
			_listener.onCastSessionChanged(active);
		}
	}

	public interface Listener
	{
		void onCastSessionChanged(boolean active);
	}

	private class SessionListener implements SessionManagerListener<CastSession>
	{
		/**
		 * Starting, resume attempts, ending and failures leave the flag as it is. Only completed
		 * starts and resumes set it, and ends and suspensions clear it.
		 */
		@Override
		public void onSessionStarting(CastSession session) {}

		@Override
		public void onSessionStarted(CastSession session, String sessionId)
		{
			_setActive(true);
		}

		@Override
		public void onSessionStartFailed(CastSession session, int error) {}

		@Override
		public void onSessionEnding(CastSession session) {}

		@Override
		public void onSessionEnded(CastSession session, int error)
		{
			_setActive(false);
		}

		@Override
		public void onSessionResuming(CastSession session, String sessionId) {}

		@Override
		public void onSessionResumed(CastSession session, boolean wasSuspended)
		{
			_setActive(true);
		}

		@Override
		public void onSessionResumeFailed(CastSession session, int error) {}

		@Override
		public void onSessionSuspended(CastSession session, int reason)
		{
			_setActive(false);
		}
	}
}
