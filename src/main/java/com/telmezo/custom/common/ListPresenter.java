package com.telmezo.custom.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.rx.DefaultObserver;

import java.util.List;

/**
 * A paged list: the RecyclerView with id "list" in the presenter's view shows the adapter's
 * items; the first page loads when the view is created, the next one when the list is
 * scrolled near its end.
 */
public abstract class ListPresenter<T> extends Presenter
{
	/** Rows left below the last visible one when the next page is asked for. */
	private static final int LOAD_AHEAD = 5;

	private Pager<T> _pager;
	private RxAdapter<T, ?> _adapter;
	private RecyclerView _list;
	private DefaultObserver<List<T>> _pageSubscription;
	private boolean _loading;
	private final RecyclerView.OnScrollListener _scrollListener = new RecyclerView.OnScrollListener()
	{
		@Override public void onScrolled( RecyclerView recyclerView, int dx, int dy )
		{
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if ( layoutManager.getChildCount() == 0 )
			{
				return;
			}
			View last = layoutManager.getChildAt( layoutManager.getChildCount() - 1 );
			if ( layoutManager.getPosition( last ) >= layoutManager.getItemCount() - LOAD_AHEAD )
			{
				_loadNextPage();
			}
		}
	};

	public ListPresenter( DataManager dataManager )
	{
	}

	protected abstract Pager<T> _createPager();

	protected abstract RxAdapter<T, ?> _createAdapter();

	protected abstract RecyclerView.LayoutManager _createLayoutManager( Context context );

	public RxAdapter<T, ?> getAdapter()
	{
		return _adapter;
	}

	@Override public void onCreate( BaseActivity activity, Bundle savedInstanceState )
	{
		super.onCreate( activity, savedInstanceState );

		_adapter = _createAdapter();
		_adapter.onCreate( activity );
	}

	@Override public void onViewCreated( BaseActivity activity, View view, Bundle savedInstanceState )
	{
		super.onViewCreated( activity, view, savedInstanceState );

		// Created here, after the subclass constructor has set what the pager needs.
		if ( _pager == null )
		{
			_pager = _createPager();
		}

		_list = view.findViewById( R.id.list );
		_list.setLayoutManager( _createLayoutManager( activity ) );
		_list.setAdapter( _adapter );
		_list.addOnScrollListener( _scrollListener );
		_adapter.onViewCreated( activity, savedInstanceState );

		if ( _adapter.getItemCount() == 0 )
		{
			_loadNextPage();
		}
	}

	@Override public void onDestroyView( BaseActivity activity )
	{
		if ( _pageSubscription != null )
		{
			_pageSubscription.dispose();
			_pageSubscription = null;
		}
		_loading = false;
		_adapter.onDestroyView( activity );
		_list.removeOnScrollListener( _scrollListener );
		_list.setAdapter( null );
		_list = null;

		super.onDestroyView( activity );
	}

	@Override public void onDestroy()
	{
		_adapter.onDestroy();
		super.onDestroy();
	}

	private void _loadNextPage()
	{
		// One page at a time; a page that failed is asked again on the next scroll.
		if ( _loading || ! _pager.hasNextPage() )
		{
			return;
		}

		_loading = true;
		_pageSubscription = _pager.nextPage().subscribeWith( new DefaultObserver<List<T>>()
		{
			@Override protected void _onNext( List<T> items )
			{
				_adapter.add( items );
			}

			@Override protected void _onError( Throwable e )
			{
				_loading = false;
				super._onError( e );
			}

			@Override protected void _onComplete()
			{
				_loading = false;
			}
		} );
	}
}
