package com.telmezo.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown over the current screen.
 */
public final class ToastHelper
{
	private ToastHelper()
	{
	}

	public static void displayInfo( Context context, String message )
	{
		Toast.makeText( context, message, Toast.LENGTH_SHORT ).show();
	}
}
