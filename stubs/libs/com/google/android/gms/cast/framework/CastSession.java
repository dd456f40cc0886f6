// Stand-in for Google Cast (play-services-cast-framework): a connection to one receiver device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession
{
	private final RemoteMediaClient _remoteMediaClient = new RemoteMediaClient();

	public RemoteMediaClient getRemoteMediaClient()
	{
		return _remoteMediaClient;
	}
}
