// Stand-in for Google Cast (play-services-cast-framework): the app's entry point to Cast; one per application.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext
{
	private static CastContext _instance;

	private final Context _context;
	private final SessionManager _sessionManager;

	private CastContext(Context context)
	{
		_context = context;
		_sessionManager = new SessionManager(context);
	}

	/** One instance per application object (a new application, as after a restart, gets a new one). */
	public static synchronized CastContext getSharedInstance(Context context)
	{
		Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;

		if(_instance == null || _instance._context != application) {
			_instance = new CastContext(application);
		}

		return _instance;
	}

	public SessionManager getSessionManager()
	{
		return _sessionManager;
	}
}
