/*
 * Draws a small filled circle in the top-right corner of an image button while an indicator flag
 * is on. setIndicator toggles the flag and asks for a redraw, and draw paints the circle over the
 * normal button image. The paint and position are built on the first draw with the flag on. The
 * flag is saved in a Bundle with the parent's state, so it survives a state restore.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.telmezo.custom.prod.app_c_43060.R;

public class IndicatorImageButton extends ImageButton
{
    private boolean _indicatorEnabled;
    private Paint _indicatorPaint;
    private float _indicatorSize;
    private float _indicatorX;
    private float _indicatorY;

    public IndicatorImageButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public IndicatorImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IndicatorImageButton(Context context)
    {
        super(context);
    }

    public void setIndicator(boolean enabled)
    {
        _indicatorEnabled = enabled;

        // Force view refresh
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Drawing after super puts the dot on top of the background and the image.
        super.draw(canvas);

        if(_indicatorEnabled)
        {
            // Built lazily so the position can use the canvas width; it runs once, so later size
            // changes do not move the dot.
            _initIndicator(canvas);

            // The size is used as the radius, so the dot's diameter is twice the dimension value.
            canvas.drawCircle(_indicatorX, _indicatorY, _indicatorSize, _indicatorPaint);
        }
    }

    private void _initIndicator(Canvas canvas)
    {
        // The paint acts as the flag that setup already ran; position and size are set in the same
        // pass.
        if(_indicatorPaint != null)
            return;

        Resources res = getResources();

        _indicatorSize = res.getDimension(R.dimen.button_indicator_size);

        // Define the color to paint the circle
        @ColorInt int color = ContextCompat.getColor(getContext(), R.color.material_red_900);

        // Create the paint for the circle
        _indicatorPaint     = new Paint();
        _indicatorPaint.setColor(color);
        _indicatorPaint.setStyle(Paint.Style.FILL);
        _indicatorPaint.setAntiAlias(true);

        // Place the indicator in the top-right corner
        _indicatorX     = (canvas.getWidth() - _indicatorSize - (res.getDimension(R.dimen.button_indicator_margin)));
        // For example, width 100, size 8 and margin 4 give a center at x = 88 and y = 4, so the
        // circle touches neither the top edge nor the right edge of the canvas.
        _indicatorY     = (res.getDimension(R.dimen.button_indicator_margin));
    }

    // region Save/Restore enabled state
    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so it can be handed back unchanged on
        // restore.
        bundle.putParcelable("superInstanceState", super.onSaveInstanceState());
        bundle.putBoolean("indicatorEnabled", _indicatorEnabled);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // A state that is not a Bundle was not written by onSaveInstanceState here, so it goes
        // straight to the parent.
        if (!(state instanceof Bundle))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle bundle = (Bundle) state;
        // A missing key reads as false, so the indicator is off after such a restore.
        _indicatorEnabled = bundle.getBoolean("indicatorEnabled");
        super.onRestoreInstanceState(bundle.getParcelable("superInstanceState"));
    }
    // endregion
}
