/*
 * Maps the header scroll to an int field of a view's layout params through reflection. The value
 * comes from the range interpolation in the base class.
 */
package com.telmezo.custom.transition;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Moves an int field of a view's layout params (e.g. "topMargin" of MarginLayoutParams) over the
 * scroll range and lays the view out again.
 */
public class ViewLayoutMutation extends ViewRangeMutation {

    private final View  _view;
    private final Field _field;

    public ViewLayoutMutation(int scrollFrom, int scrollTo, int valueFrom, int valueTo, View view, String layoutParam) {
        super(scrollFrom, scrollTo, valueFrom, valueTo);
        _view = view;

        try {
            // Finds only public fields, and only on the params' class at construction time, so the
            // view must already have layout params.
            _field = view.getLayoutParams().getClass().getField(layoutParam);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No layout param " + layoutParam + " on " + view.getLayoutParams().getClass().getName(), e);
        }
    }

    @Override
    public void apply(int scroll) {
        ViewGroup.LayoutParams params = _view.getLayoutParams();
        int value = _value(scroll);

        try {
            // Returns early when the value is unchanged, since setLayoutParams requests a new
            // layout each time.
            if (_field.getInt(params) == value) {
                return;
            }

            _field.setInt(params, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

        _view.setLayoutParams(params);
    }
}
