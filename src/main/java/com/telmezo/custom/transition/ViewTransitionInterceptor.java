package com.telmezo.custom.transition;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.telmezo.custom.view.TouchInterceptionFrameLayout;

/**
 * Turns vertical drags on the container into header scroll. Dragging up collapses the header
 * until it is fully collapsed; dragging down expands it only while the visible page is at its top,
 * otherwise the page's own list scrolls first.
 */
public class ViewTransitionInterceptor implements TouchInterceptionFrameLayout.TouchInterceptionListener {

    private final ViewTransition _transition;
    private final ViewPager      _viewPager;

    /**
     * Distance a finger must travel before a drag is taken from the children.
     */
    private final int _touchSlop;

    /**
     * Header scroll when the drag was taken; the layout measures the drag from the same point.
     */
    private int     _startScroll;
    private boolean _dragging;

    public ViewTransitionInterceptor(ViewTransition transition, TouchInterceptionFrameLayout container, ViewPager viewPager) {
        _transition = transition;
        _viewPager = viewPager;
        _touchSlop = ViewConfiguration.get(container.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
        if (!moving) {
            _dragging = false;
            return false;
        }

        int scroll = _transition.getScroll();

        // While the header is dragged it keeps the gesture until it reaches its end in the
        // direction of the drag; the children get the rest.
        if (_dragging) {
            return !(diffY < 0 && scroll >= _transition.getMaxScroll()) && !(diffY > 0 && scroll <= 0);
        }

        // Taps and horizontal drags belong to the children and the pager
        if (Math.abs(diffY) <= _touchSlop || Math.abs(diffY) <= Math.abs(diffX)) {
            return false;
        }

        if (diffY < 0) {
            // Dragging up: collapse while the header is not fully collapsed
            return scroll < _transition.getMaxScroll();
        }

        // Dragging down: expand only once the page's content is back at its top
        return scroll > 0 && _isCurrentPageAtTop();
    }

    @Override
    public void onDownMotionEvent(MotionEvent ev) {
        _startScroll = _transition.getScroll();
        _dragging = true;
    }

    @Override
    public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
        _transition.setScroll(_startScroll - Math.round(diffY));
    }

    @Override
    public void onUpOrCancelMotionEvent(MotionEvent ev) {
        _dragging = false;
    }

    /**
     * True when nothing in the visible page can scroll further up.
     */
    private boolean _isCurrentPageAtTop() {
        int scrollX = _viewPager.getScrollX();

        for (int i = 0; i < _viewPager.getChildCount(); i++) {
            View page = _viewPager.getChildAt(i);

            // The visible page is the one the pager is scrolled to
            if (page.getLeft() <= scrollX && scrollX < page.getRight()) {
                return !_canScrollUp(page);
            }
        }

        return true;
    }

    private static boolean _canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (view.canScrollVertically(-1)) {
            return true;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                if (_canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }
}
