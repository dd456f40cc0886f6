/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android:twitter-core): the app's
 * consumer key and secret.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig
{
	private final String consumerKey;

	public TwitterAuthConfig( String consumerKey, String consumerSecret )
	{
		this.consumerKey = consumerKey;
	}

	public String getConsumerKey()
	{
		return consumerKey;
	}
}
