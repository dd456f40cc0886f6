package com.telmezo.custom.transition;

import android.animation.TypeEvaluator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Moves a property of any object (a view, a drawable) over the scroll range through its setter:
 * "alpha" calls setAlpha, "titleTextColor" calls setTitleTextColor. The setter may take an int or
 * a float (e.g. View.setElevation). With a TypeEvaluator (e.g. ArgbEvaluator) the value is
 * evaluated by it instead of linearly.
 */
public class ViewPropertyMutation extends ViewRangeMutation {

    private final Object                    _target;
    private final Method                    _setter;
    private final TypeEvaluator<Integer>    _evaluator;

    public ViewPropertyMutation(int scrollFrom, int scrollTo, int valueFrom, int valueTo, Object target, String property) {
        this(scrollFrom, scrollTo, valueFrom, valueTo, target, property, null);
    }

    @SuppressWarnings("unchecked")
    public ViewPropertyMutation(int scrollFrom, int scrollTo, int valueFrom, int valueTo, Object target, String property, TypeEvaluator evaluator) {
        super(scrollFrom, scrollTo, valueFrom, valueTo);
        _target = target;
        _evaluator = evaluator;
        _setter = _findSetter(target.getClass(), "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
    }

    @Override
    public void apply(int scroll) {
        int value = _evaluator != null
            ? _evaluator.evaluate(_fraction(scroll), _valueFrom, _valueTo)
            : _value(scroll);

        try {
            if (_setter.getParameterTypes()[0] == float.class) {
                _setter.invoke(_target, (float) value);
            } else {
                _setter.invoke(_target, value);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Cannot call " + _setter.getName() + " on " + _target.getClass().getName(), e);
        }
    }

    /**
     * The public one-argument setter taking an int, or else a float.
     */
    private static Method _findSetter(Class<?> type, String name) {
        try {
            return type.getMethod(name, int.class);
        } catch (NoSuchMethodException e) {
            try {
                return type.getMethod(name, float.class);
            } catch (NoSuchMethodException e2) {
                throw new IllegalArgumentException("No int or float setter " + name + " on " + type.getName(), e2);
            }
        }
    }
}
