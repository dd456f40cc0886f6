/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core): where activity results of
 * the login screen go. The sign-in stand-in (LoginManager) opens no screen and answers directly,
 * so no activity result is ever one of its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager
{
	boolean onActivityResult( int requestCode, int resultCode, Intent data );

	final class Factory
	{
		private Factory()
		{
		}

		public static CallbackManager create()
		{
			return new CallbackManager()
			{
				@Override public boolean onActivityResult( int requestCode, int resultCode, Intent data )
				{
					return false;
				}
			};
		}
	}
}
