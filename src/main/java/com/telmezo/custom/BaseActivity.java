package com.telmezo.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telmezo.custom.auth.AuthActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of every screen. It owns the screen's presenter (onCreatePresenter) and forwards the
 * activity lifecycle, the options menu and activity results to it, and runs the login flow a
 * presenter asks for with ensureLogin().
 *
 * The injected fields are filled by the subclasses' injectors (BaseActivity_MembersInjector).
 */
public abstract class BaseActivity extends AppCompatActivity
{
	/** AuthActivity's result when a user is logged in (see AuthActivity). */
	protected static final int RESULT_LOGGED_IN = 2;

	private static final Logger logger = LoggerFactory.getLogger( BaseActivity.class );

	EventBus _bus;
	UserManager _userManager;
	PlaybackManager _playbackManager;

	/**
	 * Public: the injectors of the subclasses in other packages write it.
	 */
	public DataManager _dataManager;

	private Presenter _presenter;
	private Bundle _savedInstanceState;
	private boolean _viewCreated;
	private final SparseArray<PendingLogin> _pendingLogins = new SparseArray<>();

	// ------------------------------------------------------
	// Hooks
	// ------------------------------------------------------

	/**
	 * The presenter driving this screen, or null for a screen without one.
	 */
	protected Presenter onCreatePresenter()
	{
		return null;
	}

	/**
	 * The screen name reported when the screen is shown, or null to report nothing.
	 */
	protected String _getAnalyticsScreenName()
	{
		return null;
	}

	// ------------------------------------------------------
	// Lifecycle
	// ------------------------------------------------------

	@Override protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		_savedInstanceState = savedInstanceState;
		_presenter = onCreatePresenter();
		if ( _presenter != null )
		{
			_presenter.onCreate( this, savedInstanceState );
		}
	}

	@Override public void setContentView( int layoutResID )
	{
		super.setContentView( layoutResID );
		_onContentViewSet();
	}

	@Override protected void onStart()
	{
		super.onStart();
		if ( _presenter != null )
		{
			_presenter.onStart();
		}
	}

	@Override protected void onResume()
	{
		super.onResume();

		String screenName = _getAnalyticsScreenName();
		if ( screenName != null )
		{
			logger.info( "Screen: " + screenName );
		}
	}

	@Override protected void onStop()
	{
		if ( _presenter != null )
		{
			_presenter.onStop();
		}
		super.onStop();
	}

	@Override protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		if ( _presenter != null )
		{
			_presenter.onSaveInstanceState( this, outState );
		}
	}

	@Override protected void onDestroy()
	{
		if ( _presenter != null )
		{
			if ( _viewCreated )
			{
				_presenter.onDestroyView( this );
			}
			_presenter.onDestroy();
			_presenter = null;
		}
		super.onDestroy();
	}

	// ------------------------------------------------------
	// Menu
	// ------------------------------------------------------

	@Override public boolean onCreateOptionsMenu( Menu menu )
	{
		if ( _presenter != null )
		{
			return _presenter.onCreateOptionsMenu( menu );
		}
		return super.onCreateOptionsMenu( menu );
	}

	@Override public boolean onOptionsItemSelected( MenuItem item )
	{
		if ( _presenter != null && _presenter.onOptionsItemSelected( item ) )
		{
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	// ------------------------------------------------------
	// Login
	// ------------------------------------------------------

	/**
	 * Calls caller.onEnsureLoginResult at once when a user is logged in; otherwise opens the
	 * login screen and calls it when that screen closes (success when it answers RESULT_LOGGED_IN).
	 */
	public void ensureLogin( int requestCode, Bundle data, Presenter caller )
	{
		if ( _userManager.isUserLogged() )
		{
			caller.onEnsureLoginResult( requestCode, data, true, _userManager.getLoggedUser() );
			return;
		}

		_pendingLogins.put( requestCode, new PendingLogin( data, caller ) );
		startActivityForResult( new Intent( this, AuthActivity.class ), requestCode );
	}

	@Override protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		PendingLogin pending = _pendingLogins.get( requestCode );
		if ( pending != null )
		{
			_pendingLogins.remove( requestCode );
			boolean success = resultCode == RESULT_LOGGED_IN;
			pending.caller.onEnsureLoginResult( requestCode, pending.data, success,
				success ? _userManager.getLoggedUser() : null );
		}
	}

	// ------------------------------------------------------
	// Helpers
	// ------------------------------------------------------

	protected void hideKeyboard()
	{
		View focused = getCurrentFocus();
		if ( focused == null )
		{
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( focused.getWindowToken(), 0 );
	}

	private void _onContentViewSet()
	{
		// The presenter sees the whole content (toolbars included) once it exists, before onStart.
		if ( _presenter != null && ! _viewCreated )
		{
			_viewCreated = true;
			_presenter.onViewCreated( this, findViewById( android.R.id.content ), _savedInstanceState );
		}
	}

	private static final class PendingLogin
	{
		final Bundle data;
		final Presenter caller;

		PendingLogin( Bundle data, Presenter caller )
		{
			this.data = data;
			this.caller = caller;
		}
	}
}
