package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;

/**
 * Paints views in the colours of the application (its primary and accent colours, or the app
 * theme's when the application or its colour is unknown).
 */
public final class ViewUtil
{
	private static final float DISABLED_ALPHA = 0.38f;

	private ViewUtil()
	{
	}

	public static int getPrimaryColor( Context context, UserApplication application )
	{
		if ( application != null && application.getPrimaryColor() != null )
		{
			return application.getPrimaryColor();
		}
		return ContextCompat.getColor( context, R.color.primary );
	}

	public static int getAccentColor( Context context, UserApplication application )
	{
		if ( application != null && application.getAccentColor() != null )
		{
			return application.getAccentColor();
		}
		return ContextCompat.getColor( context, R.color.accent );
	}

	/**
	 * Primary colour: the background of bars and plain views, the tint of progress, buttons and
	 * the icons set on image views.
	 */
	public static void applyColor( Context context, UserApplication application, View view )
	{
		if ( view == null )
		{
			return;
		}
		int color = getPrimaryColor( context, application );

		if ( view instanceof CircularPlayButton )
		{
			( (CircularPlayButton) view ).setColor( color );
		}
		else if ( view instanceof ProgressBar )
		{
			ProgressBar progressBar = (ProgressBar) view;
			ColorStateList tint = ColorStateList.valueOf( color );
			progressBar.setProgressTintList( tint );
			progressBar.setIndeterminateTintList( tint );
			if ( view instanceof SeekBar )
			{
				( (SeekBar) view ).setThumbTintList( tint );
			}
		}
		else if ( view instanceof ImageView )
		{
			// Only the icon it holds now: pictures loaded later keep their colours.
			ImageView imageView = (ImageView) view;
			Drawable icon = imageView.getDrawable();
			if ( icon != null )
			{
				icon = DrawableCompat.wrap( icon.mutate() );
				DrawableCompat.setTint( icon, color );
				imageView.setImageDrawable( icon );
			}
		}
		else
		{
			view.setBackgroundColor( color );
		}
	}

	public static void applyHighlightColor( Context context, UserApplication application, TextView view )
	{
		view.setTextColor( getAccentColor( context, application ) );
	}

	public static void applyLinksColor( Context context, UserApplication application, TextView view )
	{
		view.setLinkTextColor( getAccentColor( context, application ) );
	}

	public static void setEnabled( View view, boolean enabled )
	{
		view.setEnabled( enabled );
		view.setAlpha( enabled ? 1f : DISABLED_ALPHA );
	}
}
