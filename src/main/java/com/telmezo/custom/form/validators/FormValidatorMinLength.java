/*
 * Checks that form input has at least a configured number of characters, and builds an error
 * message that puts that number into a formatted string resource.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.StringUtil;

public class FormValidatorMinLength implements FormValidator {

    private final Context _context;
    private final int     _minLength;


    public FormValidatorMinLength(Context context, int minLength) {
        _context   = context;
        _minLength = minLength;
    }

    @Override
    public boolean validate(CharSequence value) {
        // Unlike the email and pattern validators, an empty value fails here even when the minimum
        // is zero; with a minimum of 3, "ab" fails and "abc" passes.
        return !StringUtil.isEmpty(value) && value.length() >= _minLength;
    }

    @Override
    public String getErrorMessage() {
        return _context.getResources().getString(R.string.form_validator_min_length, _minLength);
    }

}
