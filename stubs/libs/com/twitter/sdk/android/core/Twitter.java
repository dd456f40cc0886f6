/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android:twitter-core): the kit's
 * set-up. It keeps the configuration; nothing talks to Twitter.
 */
package com.twitter.sdk.android.core;

public final class Twitter
{
	private static final String TAG = "Twitter";
	private static volatile Twitter instance;

	private final TwitterConfig config;

	private Twitter( TwitterConfig config )
	{
		this.config = config;
	}

	public static void initialize( TwitterConfig config )
	{
		if ( config.twitterAuthConfig == null )
		{
			throw new IllegalArgumentException( "TwitterAuthConfig must be set." );
		}
		instance = new Twitter( config );
		if ( config.debug )
		{
			config.logger.d( TAG, "Twitter Kit initialized for consumer " + config.twitterAuthConfig.getConsumerKey() );
		}
	}

	public static Twitter getInstance()
	{
		if ( instance == null )
		{
			throw new IllegalStateException( "Must initialize Twitter before using getInstance()" );
		}
		return instance;
	}

	public TwitterAuthConfig getAuthConfig()
	{
		return config.twitterAuthConfig;
	}
}
