// Stand-in for Google Cast (play-services-cast-framework): a connection to one receiver device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession
{
	private final String _sessionId;
	private final RemoteMediaClient _remoteMediaClient;

	CastSession(String sessionId)
	{
		_sessionId = sessionId;
		_remoteMediaClient = new RemoteMediaClient();
	}

	public String getSessionId()
	{
		return _sessionId;
	}

	public boolean isConnected()
	{
		return true;
	}

	public RemoteMediaClient getRemoteMediaClient()
	{
		return _remoteMediaClient;
	}
}
