/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android:twitter-core): the settings
 * Twitter.initialize takes.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig
{
	final TwitterAuthConfig twitterAuthConfig;
	final Logger logger;
	final boolean debug;

	private TwitterConfig( TwitterAuthConfig twitterAuthConfig, Logger logger, boolean debug )
	{
		this.twitterAuthConfig = twitterAuthConfig;
		this.logger = logger;
		this.debug = debug;
	}

	public static class Builder
	{
		private TwitterAuthConfig twitterAuthConfig;
		private Logger logger;
		private boolean debug;

		/**
		 * The context is ignored, even null, while Twitter Kit's builder throws on a null context.
		 */
		public Builder( Context context )
		{
		}

		public Builder twitterAuthConfig( TwitterAuthConfig authConfig )
		{
			this.twitterAuthConfig = authConfig;
			return this;
		}

		public Builder logger( Logger logger )
		{
			this.logger = logger;
			return this;
		}

		public Builder debug( boolean debug )
		{
			this.debug = debug;
			return this;
		}

		public TwitterConfig build()
		{
			return new TwitterConfig( twitterAuthConfig, logger, debug );
		}
	}
}
