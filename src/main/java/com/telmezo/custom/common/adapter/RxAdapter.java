package com.telmezo.custom.common.adapter;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.BaseActivity;

import java.util.List;

/**
 * A RecyclerView adapter with the presenter lifecycle: its owner calls onCreate, onViewCreated,
 * onDestroyView and onDestroy, so subclasses can subscribe while the view exists.
 */
public abstract class RxAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
	public interface AdapterListener
	{
		void onAdapterFinish();
	}

	private BaseActivity _activity;
	private AdapterListener _listener;

	public abstract void add( List<T> items );

	public void setListener( AdapterListener listener )
	{
		_listener = listener;
	}

	public void onCreate( BaseActivity activity )
	{
		_activity = activity;
	}

	public void onViewCreated( BaseActivity activity, Bundle savedInstanceState )
	{
		_activity = activity;
	}

	public void onDestroyView( BaseActivity activity )
	{
	}

	public void onDestroy()
	{
	}

	public BaseActivity getActivity()
	{
		return _activity;
	}

	public Resources getResources()
	{
		return _activity.getResources();
	}

	/**
	 * Tells the listener the adapter is done (e.g. a choice was made).
	 */
	public void finish()
	{
		if ( _listener != null )
		{
			_listener.onAdapterFinish();
		}
	}
}
