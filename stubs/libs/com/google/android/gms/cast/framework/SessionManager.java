// Stand-in for Google Cast (play-services-cast-framework): holds the current Cast session. No device is
// around, so there is no session until one is started (startSession, as when the user picks a device).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager
{
	private final List<SessionManagerListener<CastSession>> _listeners = new ArrayList<>();
	private CastSession _currentSession;

	SessionManager(Context context)
	{
	}

	public CastSession getCurrentCastSession()
	{
		return _currentSession;
	}

	public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass)
	{
		_listeners.add(listener);
	}

	public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass)
	{
		_listeners.remove(listener);
	}

	/** Connects to the receiver; the intent is not read. Does nothing while a session is active. */
	public void startSession(Intent intent)
	{
		if(_currentSession != null) {
			return;
		}

		CastSession session = new CastSession(UUID.randomUUID().toString());

		for(SessionManagerListener<CastSession> listener : new ArrayList<>(_listeners)) {
			listener.onSessionStarting(session);
		}

		_currentSession = session;

		for(SessionManagerListener<CastSession> listener : new ArrayList<>(_listeners)) {
			listener.onSessionStarted(session, session.getSessionId());
		}
	}

	public void endCurrentSession(boolean stopCasting)
	{
		CastSession session = _currentSession;

		if(session == null) {
			return;
		}

		for(SessionManagerListener<CastSession> listener : new ArrayList<>(_listeners)) {
			listener.onSessionEnding(session);
		}

		_currentSession = null;

		if(stopCasting) {
			session.getRemoteMediaClient().stop();
		}

		for(SessionManagerListener<CastSession> listener : new ArrayList<>(_listeners)) {
			listener.onSessionEnded(session, 0);
		}
	}
}
