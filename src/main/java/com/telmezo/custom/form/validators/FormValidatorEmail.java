/*
 * Validates form input as an email address but lets an empty value pass, so emptiness is left to a
 * separate required check; the error text comes from a string resource read through the held
 * context.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;
import android.util.Patterns;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.StringUtil;

public class FormValidatorEmail implements FormValidator {

    private final Context _context;


    public FormValidatorEmail(Context context) {
        _context = context;
    }

    @Override
    public boolean validate(CharSequence value) {
        // A value that StringUtil.isEmpty treats as empty passes; any other value must match
        // Android's email pattern as a whole, so "name.example" (no @) fails.
        return StringUtil.isEmpty(value) || Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    @Override
    public String getErrorMessage() {
        return _context.getResources().getString(R.string.form_validator_email_error);
    }

}
