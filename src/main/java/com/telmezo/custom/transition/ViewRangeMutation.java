package com.telmezo.custom.transition;

/**
 * Base of the mutations that move a value from valueFrom to valueTo while the scroll goes from
 * scrollFrom to scrollTo. Below the range the value is valueFrom, above it valueTo.
 */
abstract class ViewRangeMutation implements ViewMutation {

    protected final int _scrollFrom;
    protected final int _scrollTo;
    protected final int _valueFrom;
    protected final int _valueTo;

    ViewRangeMutation(int scrollFrom, int scrollTo, int valueFrom, int valueTo) {
        _scrollFrom = scrollFrom;
        _scrollTo = scrollTo;
        _valueFrom = valueFrom;
        _valueTo = valueTo;
    }

    @Override
    public int getScrollTo() {
        return _scrollTo;
    }

    /**
     * Position of the scroll inside the range, from 0 to 1.
     */
    protected float _fraction(int scroll) {
        float fraction = (scroll - _scrollFrom) / (float) (_scrollTo - _scrollFrom);

        return Math.max(0f, Math.min(1f, fraction));
    }

    /**
     * The value at the given scroll, linearly interpolated and rounded.
     */
    protected int _value(int scroll) {
        return Math.round(_valueFrom + (_valueTo - _valueFrom) * _fraction(scroll));
    }
}
