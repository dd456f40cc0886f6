// Stand-in for Google Cast (play-services-cast-framework): holds the current Cast session. No device is
// around, so there is no session until one is started (startSession, as when the user picks a device).
package com.google.android.gms.cast.framework;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager
{
	private final List<SessionManagerListener<CastSession>> _listeners = new ArrayList<>();
	private CastSession _currentSession;

	public CastSession getCurrentCastSession()
	{
		return _currentSession;
	}

	public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass)
	{
		_listeners.add(listener);
	}

	/** Connects to the receiver; the intent is not read. Does nothing while a session is active. */
	public void startSession(Intent intent)
	{
		if(_currentSession != null) {
			return;
		}

		_currentSession = new CastSession();

		for(SessionManagerListener<CastSession> listener : _listeners) {
			listener.onSessionStarted(_currentSession, UUID.randomUUID().toString());
		}
	}
}
