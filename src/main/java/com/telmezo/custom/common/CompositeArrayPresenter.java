/*
 * Fans each presenter callback out to a fixed array of child presenters, in array order. Setup
 * calls run the base class first and then the children, while teardown calls run the children
 * first and then the base class, so teardown mirrors setup. The menu calls skip the base class and
 * combine the children's answers.
 */
package com.telmezo.custom.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telmezo.custom.BaseActivity;

/**
 * Runs several presenters as one: every call goes to each child in order.
 */
public class CompositeArrayPresenter extends Presenter
{
	private final Presenter[] _children;

	/**
	 * The varargs array is kept as given; an empty one leaves only the base class calls, and the
	 * menu calls then answer false.
	 */
	public CompositeArrayPresenter( Presenter... children )
	{
		_children = children;
	}

	@Override public void onCreate( BaseActivity activity, Bundle savedInstanceState )
	{
		super.onCreate( activity, savedInstanceState );
		for ( Presenter child : _children )
		{
			child.onCreate( activity, savedInstanceState );
		}
	}

	@Override public void onViewCreated( BaseActivity activity, View view, Bundle savedInstanceState )
	{
		super.onViewCreated( activity, view, savedInstanceState );
		for ( Presenter child : _children )
		{
			child.onViewCreated( activity, view, savedInstanceState );
		}
	}

	@Override public void onStart()
	{
		super.onStart();
		for ( Presenter child : _children )
		{
			child.onStart();
		}
	}

	@Override public void onStop()
	{
		for ( Presenter child : _children )
		{
			child.onStop();
		}
		super.onStop();
	}

	@Override public void onSaveInstanceState( BaseActivity activity, Bundle outState )
	{
		super.onSaveInstanceState( activity, outState );
		for ( Presenter child : _children )
		{
			child.onSaveInstanceState( activity, outState );
		}
	}

	@Override public void onDestroyView( BaseActivity activity )
	{
		for ( Presenter child : _children )
		{
			child.onDestroyView( activity );
		}
		super.onDestroyView( activity );
	}

	@Override public void onDestroy()
	{
		for ( Presenter child : _children )
		{
			child.onDestroy();
		}
		super.onDestroy();
	}

	@Override public boolean onCreateOptionsMenu( Menu menu )
	{
		boolean show = false;
		for ( Presenter child : _children )
		{
			// The non-short-circuit |= lets every child add its items; the menu shows if any child
			// asks for it, e.g. children answering false then true give true.
			show |= child.onCreateOptionsMenu( menu );
		}
		return show;
	}

	@Override public boolean onOptionsItemSelected( MenuItem item )
	{
		for ( Presenter child : _children )
		{
			// The first child that handles the item wins, and the children after it are not asked.
			if ( child.onOptionsItemSelected( item ) )
			{
				return true;
			}
		}
		return false;
	}
}
