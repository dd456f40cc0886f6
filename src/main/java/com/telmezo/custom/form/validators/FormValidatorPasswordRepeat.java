/*
 * Checks that a field's value equals the text of another EditText, found by resource id in the
 * same view hierarchy as a source view, as for a repeated password entry. The other field is
 * looked up on the first validation and kept for later calls.
 */
package com.telmezo.custom.form.validators;

import android.content.Context;
import android.view.View;

import com.telmezo.custom.form.EditText;
import com.telmezo.custom.form.FormValidator;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.StringUtil;

public class FormValidatorPasswordRepeat implements FormValidator {

    private final View    _source;
    private final int     _otherResourceId;
    /**
     * Not final because it is resolved lazily; it stays null until validate first runs.
     */
    private       EditText _other;
    private final Context _context;


    public FormValidatorPasswordRepeat(Context context, View source, int otherResourceId) {
        _context         = context;
        _source          = source;
        _otherResourceId = otherResourceId;
        _other           = null;
    }

    @Override
    public boolean validate(CharSequence value) {

        if (_other == null) {
            // Searching from the root view reaches any field in the hierarchy the source belongs
            // to, not only the source's own children.
            _other = _source.getRootView().findViewById(_otherResourceId);
        }

        // The equality rule itself is delegated to StringUtil.areEquivalentsStrings.
        return StringUtil.areEquivalentsStrings(value, _other.getText());
    }

    @Override
    public String getErrorMessage() {
        return _context.getResources().getString(R.string.form_validator_password_repeat);
    }

}
