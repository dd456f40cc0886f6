/*
 * Draws a round play control whose icon follows the state given to setState: bars when playing, a
 * triangle when paused, and a turning three-quarter arc while buffering. The state and the circle
 * colour live in fields that onDraw reads, so each setter only stores a value and invalidates.
 * While buffering, onDraw schedules its own next frame, so the arc keeps turning until the state
 * changes.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telmezo.custom.common.PlayButton;

/**
 * A round play button: a filled circle with a play triangle, pause bars, or a turning arc while
 * buffering.
 */
public class CircularPlayButton extends View implements PlayButton
{
	/**
	 * One full turn of the buffering arc per period.
	 */
	private static final long SPIN_PERIOD_MS = 1000;

	private final Paint _circlePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final Paint _iconPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final Paint _arcPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	private final Path _path = new Path();
	private final RectF _arcBounds = new RectF();
	private State _state = State.PAUSED;

	public CircularPlayButton( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		setClickable( true );
		_circlePaint.setColor( Color.DKGRAY );
		_iconPaint.setColor( Color.WHITE );
		_arcPaint.setColor( Color.WHITE );
		_arcPaint.setStyle( Paint.Style.STROKE );
		_arcPaint.setStrokeCap( Paint.Cap.ROUND );
	}

	/**
	 * The animate flag is not used: a new state redraws at once, and setting the same state does
	 * nothing.
	 */
	@Override public void setState( State state, boolean animate )
	{
		if ( state == _state )
		{
			return;
		}
		_state = state;
		invalidate();
	}

	public void setColor( int color )
	{
		_circlePaint.setColor( color );
		invalidate();
	}

	@Override protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Fits the circle to the shorter side; the icon sizes below are fractions of this radius.
		float radius = Math.min( cx, cy );
		canvas.drawCircle( cx, cy, radius, _circlePaint );

		float icon = radius * 0.4f;
		switch ( _state )
		{
			case PLAYING:
				// Pause bars
				float bar = icon * 0.35f;
				canvas.drawRect( cx - icon * 0.8f, cy - icon, cx - icon * 0.8f + bar, cy + icon, _iconPaint );
				canvas.drawRect( cx + icon * 0.8f - bar, cy - icon, cx + icon * 0.8f, cy + icon, _iconPaint );
				break;

			case PAUSED:
				// Play triangle, nudged right to look centred
				_path.reset();
				_path.moveTo( cx - icon * 0.7f, cy - icon );
				_path.lineTo( cx + icon, cy );
				_path.lineTo( cx - icon * 0.7f, cy + icon );
				_path.close();
				canvas.drawPath( _path, _iconPaint );
				break;

			case BUFFERING:
				// The stroke scales with the radius, so it is set at draw time, when the size is
				// known.
				_arcPaint.setStrokeWidth( radius * 0.12f );
				_arcBounds.set( cx - icon, cy - icon, cx + icon, cy + icon );
				// The start angle comes from the wall clock, so the speed does not depend on the
				// frame rate. At 250 ms into a period the arc starts at 90 degrees.
				float start = 360f * ( System.currentTimeMillis() % SPIN_PERIOD_MS ) / SPIN_PERIOD_MS;
				canvas.drawArc( _arcBounds, start, 270f, false, _arcPaint );
				// Keeps turning while buffering
				postInvalidateOnAnimation();
				break;
		}
	}
}
