/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-login): the login flow. There is
 * no Facebook here, so the stand-in is a plain sign-in service: a login grants the permissions
 * asked for and hands back an access token, posted to the main thread, through the callback
 * registered for the CallbackManager. The token is the value of the system property
 * "telmezo.facebook_token" when set (to sign in as a known account of the replacement server),
 * else a new one, which the server signs up as a new user.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class LoginManager
{
	public static final String TOKEN_PROPERTY = "telmezo.facebook_token";

	private static LoginManager instance;

	private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

	LoginManager()
	{
	}

	public static synchronized LoginManager getInstance()
	{
		if ( instance == null )
		{
			instance = new LoginManager();
		}
		return instance;
	}

	public synchronized void registerCallback( CallbackManager callbackManager, FacebookCallback<LoginResult> callback )
	{
		callbacks.put( callbackManager, callback );
	}

	public synchronized void unregisterCallback( CallbackManager callbackManager )
	{
		callbacks.remove( callbackManager );
	}

	public void logInWithReadPermissions( Activity activity, Collection<String> permissions )
	{
		String token = System.getProperty( TOKEN_PROPERTY );
		if ( token == null || token.isEmpty() )
		{
			token = "fb-" + UUID.randomUUID();
		}
		final LoginResult result = new LoginResult( new AccessToken( token ), Collections.<String>emptySet() );

		final Collection<FacebookCallback<LoginResult>> targets;
		synchronized ( this )
		{
			targets = new ArrayList<>( callbacks.values() );
		}
		// As the real flow, the answer comes later, not inside the login call.
		new Handler( Looper.getMainLooper() ).post( new Runnable()
		{
			@Override public void run()
			{
				for ( FacebookCallback<LoginResult> callback : targets )
				{
					callback.onSuccess( result );
				}
			}
		} );
	}
}
