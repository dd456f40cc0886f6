/*
 * Draws marks along a seek bar's track at chosen progress values, using one bitmap per mark. The
 * bitmap comes from the markDrawable attribute or setMarksDrawable, and setMarksTint can recolor
 * it. setMarks gives the positions. After the normal seek bar is drawn, onDraw places a copy of
 * the bitmap centered on each position, across the padded track width and at half the view height.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.telmezo.custom.R;

/**
 * SeekBar with the possibility to display custom marks
 */
public class MarkedSeekBar extends SeekBar
{
    /**
     * Positions use the same scale as getMax(); null or empty means no marks are drawn.
     */
    private int[]   _marksPositions = null;
    private Bitmap  _markBitmap = null;
    /**
     * Negative half sizes that center the bitmap on each mark point; both are 0 when no bitmap is
     * loaded.
     */
    private int     _markXOffset = 0;
    private int     _markYOffset = 0;

    public MarkedSeekBar(Context context)
    {
        super(context);
        _init(context, null);
    }

    public MarkedSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        _init(context, attrs);
    }

    public MarkedSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        _init(context, attrs);
    }

    private void _init(Context context, AttributeSet attrs)
    {
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MarkedSeekBar, 0, 0);

        try
        {
            int drawable = typedArray.getResourceId(R.styleable.MarkedSeekBar_markDrawable, 0);

            // Resource id 0 means the attribute is absent, so no bitmap is loaded and no marks are
            // drawn until setMarksDrawable is called.
            if(drawable != 0)
            {
                _prepareMarkBitmap(drawable);
            }

        }
        finally
        {
            typedArray.recycle();
        }
    }

    public void setMarks(int[] positions)
    {
        _marksPositions = positions;
        invalidate();
    }

    public void setMarksDrawable(@DrawableRes int resId)
    {
        // This decodes the resource again and drops any earlier tint, so setMarksTint has to be
        // called after it.
        _prepareMarkBitmap(resId);
        invalidate();
    }

    public void setMarksTint(@ColorInt int tint)
    {
        if(_markBitmap == null) return;

        Paint    paint = new Paint();

        // SRC_IN keeps the mark's alpha shape and replaces its colors with the tint.
        paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));

        Bitmap tinted = Bitmap.createBitmap(_markBitmap.getWidth(), _markBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        // The tinted copy replaces the bitmap, so each later call tints the previous result, not
        // the original.
        canvas.drawBitmap(_markBitmap, 0, 0, paint);

        _markBitmap = tinted;
    }

    private void _prepareMarkBitmap(@DrawableRes int resId)
    {
        // decodeResource returns null when the resource cannot be decoded as a bitmap, which is
        // handled below.
        _markBitmap = BitmapFactory.decodeResource(getResources(), resId);

        if(_markBitmap != null)
        {
            // For example, a 20 by 12 bitmap gives offsets of -10 and -6.
            _markXOffset = -(Math.round(_markBitmap.getWidth() / 2f));
            _markYOffset = -(Math.round(_markBitmap.getHeight() / 2f));
        }
        else
        {
            _markXOffset = 0;
            _markYOffset = 0;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // Marks are drawn after the normal seek bar, so they appear on top of it.
        super.onDraw(canvas);
        drawMarks(canvas);
    }

    private void drawMarks(Canvas canvas)
    {
        // No marks set
        if(_marksPositions == null || _marksPositions.length == 0 || _markBitmap == null)
            return;

        int viewStartX  = getPaddingLeft();
        // Marks span only the padded area, the same span the track uses.
        int viewWidth   = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight  = canvas.getHeight();
        int max         = getMax();

        int saveCount = canvas.save();

        for(int mark : _marksPositions)
        {
            // For example, mark 30 with max 100 on a 200-pixel track gives x = 60, so the bitmap's
            // left edge is at paddingLeft + 60 - 10 for a 20-pixel-wide mark.
            int x = Math.round((((float)mark / max) * viewWidth));
            // Centered on the full canvas height, not the padded height.
            int y = Math.round(viewHeight / 2f);

            canvas.drawBitmap(_markBitmap, viewStartX + x + _markXOffset, y + _markYOffset, null);
        }

        canvas.restoreToCount(saveCount);
    }
}
