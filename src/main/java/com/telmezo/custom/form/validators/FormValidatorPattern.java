/*
 * Validates form input against a regular expression given at construction, lets empty input pass,
 * and reports a fixed error string from resources.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;

import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.StringUtil;

import java.util.regex.Pattern;

public class FormValidatorPattern implements FormValidator {

    private final Context _context;
    private final Pattern _pattern;


    public FormValidatorPattern(Context context, CharSequence expression) {
        _context = context;
        // The expression is compiled once here, so a malformed expression throws
        // PatternSyntaxException when the validator is built rather than on each validate call.
        _pattern = Pattern.compile(expression.toString());
    }

    @Override
    public boolean validate(CharSequence value) {
        // matches() needs the entire value to match, so with "[0-9]+" the value "123" passes and
        // "12a" fails.
        return (StringUtil.isEmpty(value) || _pattern.matcher(value).matches());
    }

    @Override
    public String getErrorMessage() {
        return _context.getResources().getString(R.string.form_validator_pattern_error);
    }

}
