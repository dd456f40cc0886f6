/*
 * Adds two options to a paging view: swiping can be turned off at run time, and the height can be
 * capped by the android:maxHeight attribute. When scrolling is off, both touch handlers return
 * false, so the pager neither steals nor handles gestures. A cap of 0, the attribute's default,
 * leaves measuring to the parent class.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.EnhancedViewPager;

import com.telmezo.custom.R;

public class HorizontalViewPager extends androidx.viewpager.widget.EnhancedViewPager
{
    private boolean _scrollEnabled = true;
    private int     _maxHeight;

    public HorizontalViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Set before the attributes are read and for every instance, so no edge glow shows at the
        // first or last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
        _initFromAttributes(attrs);
    }

    public HorizontalViewPager(Context context)
    {
        // With null attributes, the styled lookup returns only defaults, so the height cap stays 0
        // and measuring is not changed.
        this(context, null);
    }

    public void setScrollEnabled(boolean enabled)
    {
        _scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(!_scrollEnabled)
        {
            // Not intercepting lets child views keep the whole gesture, so a swipe never starts a
            // page change.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(!_scrollEnabled)
        {
            // Returning false means the pager does not consume the event, so it goes back to the
            // parent.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A cap of 0 means no cap, which is what the attribute gives when it is absent.
        if(_maxHeight == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            // Force the parent width
            int w = MeasureSpec.getSize(widthMeasureSpec);
            // Just make sure heightMeasureSpec does not exceed maxHeight
            int h = Math.min(_maxHeight, MeasureSpec.getSize(heightMeasureSpec));

            // For example, a cap of 200 with 500 offered gives height 200, and with 150 offered
            // gives 150. Both sides are forced exact, even when the parent only offered a maximum.
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    private void _initFromAttributes(AttributeSet attrs)
    {
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalViewPager, 0, 0);

        try
        {
            _maxHeight = typedArray.getDimensionPixelSize(R.styleable.HorizontalViewPager_android_maxHeight, 0);
        }
        finally
        {
            typedArray.recycle();
        }
    }
}
