package com.telmezo.custom.common;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telmezo.custom.BaseActivity;
import com.telmezo.data.models.User;

/**
 * The logic of one screen part. Its host (BaseActivity, BaseFragment or BaseDialog) calls the
 * lifecycle methods; getActivity() is the host activity from onCreate on.
 */
public class Presenter
{
	private BaseActivity _activity;

	// ------------------------------------------------------
	// Lifecycle
	// ------------------------------------------------------

	public void onCreate( BaseActivity activity, Bundle savedInstanceState )
	{
		_activity = activity;
	}

	public void onViewCreated( BaseActivity activity, View view, Bundle savedInstanceState )
	{
		_activity = activity;
	}

	public void onStart()
	{
	}

	public void onStop()
	{
	}

	public void onSaveInstanceState( BaseActivity activity, Bundle outState )
	{
	}

	public void onDestroyView( BaseActivity activity )
	{
	}

	public void onDestroy()
	{
	}

	/**
	 * True shows the menu (a presenter adds its items before calling super).
	 */
	public boolean onCreateOptionsMenu( Menu menu )
	{
		return true;
	}

	public boolean onOptionsItemSelected( MenuItem item )
	{
		return false;
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
	}

	/**
	 * Result of ensureLogin(): success with the logged user, or not logged in.
	 */
	public void onEnsureLoginResult( int requestCode, Bundle data, boolean success, User user )
	{
	}

	// ------------------------------------------------------
	// Helpers
	// ------------------------------------------------------

	public BaseActivity getActivity()
	{
		return _activity;
	}

	public Resources getResources()
	{
		return _activity.getResources();
	}

	public boolean isTablet()
	{
		return getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public void finish()
	{
		_activity.finish();
	}

	/**
	 * Asks for a logged user; the answer comes to onEnsureLoginResult with the same code and data.
	 */
	public void ensureLogin( int requestCode, Bundle data )
	{
		_activity.ensureLogin( requestCode, data, this );
	}
}
