/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core): the SDK settings the app
 * sets at start. Nothing talks to Facebook.
 */
package com.facebook;

public final class FacebookSdk
{
	private static volatile String graphApiVersion = "v3.1";

	private FacebookSdk()
	{
	}

	public static void setGraphApiVersion( String version )
	{
		if ( version == null || version.isEmpty() )
		{
			throw new IllegalArgumentException( "Graph API version must not be empty" );
		}
		graphApiVersion = version;
	}

	public static String getGraphApiVersion()
	{
		return graphApiVersion;
	}
}
