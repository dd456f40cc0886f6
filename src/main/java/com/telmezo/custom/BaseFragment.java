/*
 * Gives each fragment the same presenter plumbing as the activities: the presenter made by
 * onCreatePresenter is created with the fragment, gets the fragment's view once it exists, follows
 * start and stop, and is dropped on destroy, and activity results are handed to it too. Setup
 * calls reach the presenter after the platform's own handling, teardown calls before it.
 */
package com.telmezo.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telmezo.custom.common.Presenter;
import com.telmezo.data.bus.EventBus;

import org.slf4j.LoggerFactory;

/**
 * Base of the fragments: like BaseActivity, it owns a presenter (onCreatePresenter) and forwards
 * its lifecycle and activity results to it. The host activity must be a BaseActivity.
 */
public abstract class BaseFragment extends Fragment
{
	/**
	 * Filled by BaseFragment_MembersInjector.
	 */
	EventBus _bus;

	private Presenter _presenter;

	protected Presenter onCreatePresenter()
	{
		return null;
	}

	protected String _getAnalyticsScreenName()
	{
		return null;
	}

	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		_presenter = onCreatePresenter();
		if ( _presenter != null )
		{
			_presenter.onCreate( (BaseActivity) getActivity(), savedInstanceState );
		}
	}

	@Override public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		if ( _presenter != null )
		{
			// The presenter gets the fragment's own root view, not the activity's whole content.
			_presenter.onViewCreated( (BaseActivity) getActivity(), view, savedInstanceState );
		}
	}

	@Override public void onStart()
	{
		super.onStart();
		if ( _presenter != null )
		{
			_presenter.onStart();
		}
	}

	@Override public void onResume()
	{
		super.onResume();

		String screenName = _getAnalyticsScreenName();
		if ( screenName != null )
		{
			LoggerFactory.getLogger( BaseFragment.class ).info( "Screen: " + screenName );
		}
	}

	@Override public void onStop()
	{
		if ( _presenter != null )
		{
			_presenter.onStop();
		}
		super.onStop();
	}

	@Override public void onDestroyView()
	{
		if ( _presenter != null )
		{
			// Runs before super so the presenter can release its views while they still exist.
			_presenter.onDestroyView( (BaseActivity) getActivity() );
		}
		super.onDestroyView();
	}

	@Override public void onDestroy()
	{
		if ( _presenter != null )
		{
			_presenter.onDestroy();
			// Cleared so that any later callback skips the presenter.
			_presenter = null;
		}
		super.onDestroy();
	}

	@Override public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if ( _presenter != null )
		{
			_presenter.onActivityResult( requestCode, resultCode, data );
		}
	}
}
