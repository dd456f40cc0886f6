package com.telmezo.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that lets a listener take over drags from its children (e.g. to collapse a
 * header before the list under it scrolls) and hand them back. Differences are measured from
 * the point where the finger went down.
 */
public class TouchInterceptionFrameLayout extends FrameLayout
{
	public interface TouchInterceptionListener
	{
		/**
		 * True to take the gesture; asked on down (moving false) and on every move.
		 */
		boolean shouldInterceptTouchEvent( MotionEvent ev, boolean moving, float diffX, float diffY );

		void onDownMotionEvent( MotionEvent ev );

		void onMoveMotionEvent( MotionEvent ev, float diffX, float diffY );

		void onUpOrCancelMotionEvent( MotionEvent ev );
	}

	private TouchInterceptionListener _listener;
	private float _initialX;
	private float _initialY;
	private boolean _intercepting;
	private boolean _handingBack;

	public TouchInterceptionFrameLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void setScrollInterceptionListener( TouchInterceptionListener listener )
	{
		_listener = listener;
	}

	@Override public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		if ( _listener == null || _handingBack )
		{
			return false;
		}

		switch ( ev.getActionMasked() )
		{
			case MotionEvent.ACTION_DOWN:
				_initialX = ev.getX();
				_initialY = ev.getY();
				_intercepting = _listener.shouldInterceptTouchEvent( ev, false, 0, 0 );
				if ( _intercepting )
				{
					_listener.onDownMotionEvent( ev );
				}
				return _intercepting;

			case MotionEvent.ACTION_MOVE:
				_intercepting = _listener.shouldInterceptTouchEvent( ev, true, ev.getX() - _initialX, ev.getY() - _initialY );
				if ( _intercepting )
				{
					// The drag so far belongs to the listener from its start point.
					_listener.onDownMotionEvent( ev );
					_initialX = ev.getX();
					_initialY = ev.getY();
				}
				return _intercepting;
		}
		return false;
	}

	@Override public boolean onTouchEvent( MotionEvent ev )
	{
		if ( _listener == null || ! _intercepting )
		{
			return super.onTouchEvent( ev );
		}

		float diffX = ev.getX() - _initialX;
		float diffY = ev.getY() - _initialY;
		switch ( ev.getActionMasked() )
		{
			case MotionEvent.ACTION_DOWN:
				_listener.onDownMotionEvent( ev );
				return true;

			case MotionEvent.ACTION_MOVE:
				if ( _listener.shouldInterceptTouchEvent( ev, true, diffX, diffY ) )
				{
					_listener.onMoveMotionEvent( ev, diffX, diffY );
				}
				else
				{
					_handBack( ev );
				}
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				_intercepting = false;
				_listener.onUpOrCancelMotionEvent( ev );
				return true;
		}
		return true;
	}

	/**
	 * The listener let go mid-drag: the children get the rest of the gesture, starting with a
	 * down at the current point.
	 */
	private void _handBack( MotionEvent ev )
	{
		_intercepting = false;
		_listener.onUpOrCancelMotionEvent( ev );

		MotionEvent down = MotionEvent.obtain( ev );
		down.setAction( MotionEvent.ACTION_DOWN );
		_initialX = ev.getX();
		_initialY = ev.getY();
		_handingBack = true;
		try
		{
			super.dispatchTouchEvent( down );
		}
		finally
		{
			_handingBack = false;
			down.recycle();
		}
	}
}
