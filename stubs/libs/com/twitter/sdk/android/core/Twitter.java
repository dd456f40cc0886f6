/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android:twitter-core): the kit's
 * set-up. Nothing talks to Twitter; in debug mode it logs the consumer it was set up for.
 */
package com.twitter.sdk.android.core;

public final class Twitter
{
	private Twitter()
	{
	}

	public static void initialize( TwitterConfig config )
	{
		if ( config.debug )
		{
			config.logger.d( "Twitter", "Twitter Kit initialized for consumer " + config.twitterAuthConfig.getConsumerKey() );
		}
	}
}
