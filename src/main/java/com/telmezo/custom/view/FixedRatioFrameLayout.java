/*
 * Sizes a FrameLayout to a fixed width-to-height ratio read from XML attributes. onMeasure keeps
 * one side as offered by the parent, the width by default or the height when heightBased is set,
 * and derives the other from the ratio. With noOverflow set, a derived side larger than the
 * offered space is clamped, and the first side is derived back from it, so the box still fits.
 * Both results are passed on as exact sizes.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telmezo.custom.R;

public class FixedRatioFrameLayout extends FrameLayout
{
    /**
     * With the defaults of 1.0 and 1.0 the layout is square; only the quotient of the two values
     * matters, so 16 and 9 give the same result as 1.78 and 1.
     */
    private float   _widthRatio = 1.0f;
    private float   _heightRatio = 1.0f;
    private boolean _heightBased = false;
    private boolean _noOverflow = false;

    public FixedRatioFrameLayout(Context context)
    {
        super(context);
    }

    public FixedRatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _initFromAttributes(attrs);
    }

    public FixedRatioFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        _initFromAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the size part of each spec is read; the mode is ignored, so whatever size the
        // parent puts in the spec is treated as the space offered.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Height based mode: "height" attribute remains untouched
        if(_heightBased)
        {
            // For example, offered height 300 with ratios 16 and 9 gives width round(300 * 16 / 9)
            // = 533.
            measuredWidth = Math.round(measuredHeight * _widthRatio / _heightRatio);

            // Avoid overflow
            if(_noOverflow && measuredWidth > MeasureSpec.getSize(widthMeasureSpec))
            {
                // Continuing the example, if only 400 is offered in width, the width becomes 400
                // and the height round(400 * 9 / 16) = 225.
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                measuredHeight = Math.round(measuredWidth * _heightRatio / _widthRatio);
            }
        }
        // Width based mode: "width" attribute remains untouched
        else
        {
            // For example, offered width 320 with ratios 16 and 9 gives height 180.
            measuredHeight = Math.round(measuredWidth * _heightRatio / _widthRatio);

            // Avoid overflow
            if(_noOverflow && measuredHeight > MeasureSpec.getSize(heightMeasureSpec))
            {
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                measuredWidth = Math.round(measuredHeight * _widthRatio / _heightRatio);
            }
        }

        // EXACTLY makes the FrameLayout take these sizes and measure its children inside them, not
        // size itself around the children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    private void _initFromAttributes(AttributeSet attrs)
    {
        // Attributes missing from the XML keep the defaults given below.
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FixedRatioFrameLayout, 0, 0);

        try
        {
            _widthRatio = typedArray.getFloat(R.styleable.FixedRatioFrameLayout_widthRatio, 1.0f);
            _heightRatio = typedArray.getFloat(R.styleable.FixedRatioFrameLayout_heightRatio, 1.0f);
            _heightBased = typedArray.getBoolean(R.styleable.FixedRatioFrameLayout_heightBased, false);
            _noOverflow = typedArray.getBoolean(R.styleable.FixedRatioFrameLayout_noOverflow, false);
        }
        finally
        {
            // The array is recycled even if a read throws.
            typedArray.recycle();
        }
    }
}
