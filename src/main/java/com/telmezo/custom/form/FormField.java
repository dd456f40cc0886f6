package com.telmezo.custom.form;

/**
 * A form input that can tell whether its value changed and check it against its rules.
 */
public interface FormField {

    /**
     * True when the current value differs from the value the field was given.
     */
    boolean isDirty();

    /**
     * Runs the field's rules, shows the error of the first failing one and returns false, or
     * clears the error and returns true.
     */
    boolean validate();
}
