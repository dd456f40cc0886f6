/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core): the token a Facebook login
 * hands back, and the current one.
 */
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken
{
	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	private final Set<String> declinedPermissions;

	public AccessToken( String token, String userId, Set<String> permissions, Set<String> declinedPermissions )
	{
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet( new LinkedHashSet<>( permissions ) );
		this.declinedPermissions = Collections.unmodifiableSet( new LinkedHashSet<>( declinedPermissions ) );
	}

	public static synchronized AccessToken getCurrentAccessToken()
	{
		return currentAccessToken;
	}

	public static synchronized void setCurrentAccessToken( AccessToken accessToken )
	{
		currentAccessToken = accessToken;
	}

	public String getToken()
	{
		return token;
	}

	public String getUserId()
	{
		return userId;
	}

	public Set<String> getPermissions()
	{
		return permissions;
	}

	public Set<String> getDeclinedPermissions()
	{
		return declinedPermissions;
	}
}
