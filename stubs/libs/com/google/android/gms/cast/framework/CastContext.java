// Stand-in for Google Cast (play-services-cast-framework): the app's entry point to Cast; one per application.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext
{
	private static CastContext _instance;

	private final Context _application;
	private final SessionManager _sessionManager = new SessionManager();

	private CastContext(Context application)
	{
		_application = application;
	}

	/** One instance per application object (a new application, as in the next test, gets a new one). */
	public static synchronized CastContext getSharedInstance(Context context)
	{
		if(_instance == null || _instance._application != context.getApplicationContext()) {
			_instance = new CastContext(context.getApplicationContext());
		}

		return _instance;
	}

	public SessionManager getSessionManager()
	{
		return _sessionManager;
	}
}
