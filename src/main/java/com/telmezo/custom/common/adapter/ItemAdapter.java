package com.telmezo.custom.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An RxAdapter over a list of items.
 */
public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RxAdapter<T, VH>
{
	private final List<T> _items = new ArrayList<>();

	/**
	 * The item at the position, or null when the position is outside the list (e.g. -1).
	 */
	public T get( int position )
	{
		if ( position < 0 || position >= _items.size() )
		{
			return null;
		}
		return _items.get( position );
	}

	/**
	 * The position of an equal item, or -1.
	 */
	public int getItemIndex( T item )
	{
		if ( item == null )
		{
			return -1;
		}
		return _items.indexOf( item );
	}

	@Override public void add( List<T> items )
	{
		int start = _items.size();
		_items.addAll( items );
		notifyItemRangeInserted( start, items.size() );
	}

	/**
	 * Replaces the equal item with this one and redraws it; an item not in the list is ignored.
	 */
	public void update( T item )
	{
		int index = getItemIndex( item );
		if ( index < 0 )
		{
			return;
		}
		_items.set( index, item );
		notifyItemChanged( index );
	}

	/**
	 * Replaces the item at the position, or inserts the item first when the position is -1.
	 */
	public void put( int position, T item )
	{
		if ( position < 0 )
		{
			_items.add( 0, item );
			notifyItemInserted( 0 );
		}
		else
		{
			_items.set( position, item );
			notifyItemChanged( position );
		}
	}

	public void remove( T item )
	{
		int index = getItemIndex( item );
		if ( index < 0 )
		{
			return;
		}
		_items.remove( index );
		notifyItemRemoved( index );
	}

	@Override public int getItemCount()
	{
		return _items.size();
	}
}
