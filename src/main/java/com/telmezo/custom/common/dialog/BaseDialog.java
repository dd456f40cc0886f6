package com.telmezo.custom.common.dialog;

import android.os.Bundle;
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

	protected abstract Presenter onCreatePresenter();

	/**
	 * The dialog height for a window of this height.
	 */
	protected abstract int _getExpectedHeight( int windowHeight );

	protected abstract String _getAnalyticsScreenName();

	@Override public void setContentView( int layoutResID )
	{
		super.setContentView( layoutResID );
		_onContentViewSet();
	}

	@Override protected void onStart()
	{
		super.onStart();

		int height = _getExpectedHeight( _activity.getResources().getDisplayMetrics().heightPixels );
		getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, height );

		LoggerFactory.getLogger( BaseDialog.class ).info( "Screen: " + _getAnalyticsScreenName() );

		_presenter.onStart();
	}

	@Override protected void onStop()
	{
		// A dialog is not shown again once dismissed: its presenter ends here.
		_presenter.onStop();
		_presenter.onDestroyView( _activity );
		_presenter.onDestroy();
		super.onStop();
	}

	private void _onContentViewSet()
	{
		_presenter = onCreatePresenter();
		_presenter.onCreate( _activity, null );
		_presenter.onViewCreated( _activity, findViewById( android.R.id.content ), null );
	}
}
