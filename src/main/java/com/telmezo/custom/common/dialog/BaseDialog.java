package com.telmezo.custom.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;

import org.slf4j.LoggerFactory;

/**
 * A dialog driven by a presenter, like BaseActivity: the presenter is created and given the
 * view once the content is set, and destroyed when the dialog closes.
 */
public abstract class BaseDialog extends AppCompatDialog
{
	private final BaseActivity _activity;
	private Presenter _presenter;

	public BaseDialog( BaseActivity activity )
	{
		super( activity );
		_activity = activity;
		supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
	}

	protected Presenter onCreatePresenter()
	{
		return null;
	}

	/**
	 * The dialog height for a window of this height; 0 keeps the content's own height.
	 */
	protected int _getExpectedHeight( int windowHeight )
	{
		return 0;
	}

	protected String _getAnalyticsScreenName()
	{
		return null;
	}

	@Override public void setContentView( int layoutResID )
	{
		super.setContentView( layoutResID );
		_onContentViewSet();
	}

	@Override public void setContentView( View view )
	{
		super.setContentView( view );
		_onContentViewSet();
	}

	@Override protected void onStart()
	{
		super.onStart();

		int height = _getExpectedHeight( _activity.getResources().getDisplayMetrics().heightPixels );
		if ( height > 0 && getWindow() != null )
		{
			getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, height );
		}

		String screenName = _getAnalyticsScreenName();
		if ( screenName != null )
		{
			LoggerFactory.getLogger( BaseDialog.class ).info( "Screen: " + screenName );
		}

		if ( _presenter != null )
		{
			_presenter.onStart();
		}
	}

	@Override protected void onStop()
	{
		// A dialog is not shown again once dismissed: its presenter ends here.
		if ( _presenter != null )
		{
			_presenter.onStop();
			_presenter.onDestroyView( _activity );
			_presenter.onDestroy();
			_presenter = null;
		}
		super.onStop();
	}

	private void _onContentViewSet()
	{
		if ( _presenter != null )
		{
			return;
		}
		_presenter = onCreatePresenter();
		if ( _presenter != null )
		{
			_presenter.onCreate( _activity, null );
			_presenter.onViewCreated( _activity, findViewById( android.R.id.content ), null );
		}
	}
}
