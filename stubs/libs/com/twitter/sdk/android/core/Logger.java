/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android:twitter-core): the kit's log
 * output.
 */
package com.twitter.sdk.android.core;

public interface Logger
{
	void d( String tag, String text );
}
