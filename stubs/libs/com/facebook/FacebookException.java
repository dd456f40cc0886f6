/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core): the error a login reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException
{
}
