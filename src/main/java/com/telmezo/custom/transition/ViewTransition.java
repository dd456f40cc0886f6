package com.telmezo.custom.transition;

import android.os.Bundle;

/**
 * Keeps the header scroll (0 = expanded, getMaxScroll() = collapsed) and applies every mutation
 * whenever it changes.
 */
public class ViewTransition {

    private static final String STATE_SCROLL = "view_transition_scroll";

    private final ViewMutation[] _mutations;
    private final int            _maxScroll;
    private       int            _scroll;

    public ViewTransition(ViewMutation[] mutations) {
        _mutations = mutations;

        int max = 0;
        for (ViewMutation mutation : mutations) {
            max = Math.max(max, mutation.getScrollTo());
        }
        _maxScroll = max;
    }

    public int getScroll() {
        return _scroll;
    }

    public int getMaxScroll() {
        return _maxScroll;
    }

    /**
     * Sets the scroll, kept within 0..getMaxScroll(), and applies the mutations.
     */
    public void setScroll(int scroll) {
        int value = Math.max(0, Math.min(_maxScroll, scroll));

        if (value == _scroll) {
            return;
        }

        _scroll = value;
        refresh();
    }

    /**
     * Applies every mutation again at the current scroll, e.g. after the views were re-themed.
     */
    public void refresh() {
        for (ViewMutation mutation : _mutations) {
            mutation.apply(_scroll);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_SCROLL, _scroll);
    }

    /**
     * Restores the saved scroll (0 without a state) and applies it, so the views start in step
     * with the scroll.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        _scroll = savedInstanceState != null ? savedInstanceState.getInt(STATE_SCROLL) : 0;
        refresh();
    }
}
