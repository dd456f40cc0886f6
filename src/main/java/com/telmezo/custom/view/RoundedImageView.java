/*
 * Clips the image view's drawing to the largest circle centred in the view. The circle path is
 * rebuilt on each size change and clipped around the superclass's drawing, so nothing outside the
 * circle is drawn.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown inside a circle (avatars).
 */
public class RoundedImageView extends AppCompatImageView
{
	private final Path _clip = new Path();

	public RoundedImageView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	@Override protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );
		_clip.reset();
		// For a 200×100 view the circle is centred at (100, 50) with radius 50, touching the short
		// sides.
		_clip.addCircle( w / 2f, h / 2f, Math.min( w, h ) / 2f, Path.Direction.CW );
	}

	@Override protected void onDraw( Canvas canvas )
	{
		int save = canvas.save();
		canvas.clipPath( _clip );
		super.onDraw( canvas );
		canvas.restoreToCount( save );
	}
}
