/*
 * Rejects empty form input, which the email and pattern validators let through, and reports a
 * fixed error string from resources.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.StringUtil;

public class FormValidatorRequired implements FormValidator {

    private final Context _context;


    public FormValidatorRequired(Context context) {
        _context = context;
    }

    @Override
    public boolean validate(CharSequence value) {
        // Whatever StringUtil.isEmpty treats as empty fails; every other value passes.
        return !StringUtil.isEmpty(value);
    }

    @Override
    public String getErrorMessage() {
        return _context.getResources().getString(R.string.form_validator_required_error);
    }

}
