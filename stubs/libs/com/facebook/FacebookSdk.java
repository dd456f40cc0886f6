/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core): the SDK settings the app
 * sets at start. Nothing talks to Facebook, so no setting is kept.
 */
package com.facebook;

public final class FacebookSdk
{
	private FacebookSdk()
	{
	}

	public static void setGraphApiVersion( String version )
	{
	}
}
