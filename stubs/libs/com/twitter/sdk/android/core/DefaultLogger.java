/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android:twitter-core): the logger
 * writing to logcat.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger implements Logger
{
	@Override public void d( String tag, String text )
	{
		Log.d( tag, text );
	}
}
