package com.telmezo.custom.form;

/**
 * One rule of a form field.
 */
public interface FormValidator {

    /**
     * True when the value satisfies the rule.
     */
    boolean validate(CharSequence value);

    /**
     * The message shown when the value does not satisfy the rule.
     */
    String getErrorMessage();
}
