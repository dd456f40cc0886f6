/*
 * Form input that wraps a platform EditText in a layout with a hint label, an error line and a
 * character counter, configured from XML attributes. _init inflates the layout and reads the
 * styled attributes into an input type, a length limit and an ordered list of validators. It then
 * hooks up focus and text listeners. validate runs the validators in order and shows the first
 * failure; after a failure, each keystroke revalidates until the text passes. The text given to
 * setText serves as the baseline for isDirty, and it survives save and restore through SavedState
 * together with the last validation result.
 */
package com.telmezo.custom.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmezo.custom.form.validators.FormValidatorEmail;
import com.telmezo.custom.form.validators.FormValidatorMinLength;
import com.telmezo.custom.form.validators.FormValidatorPasswordRepeat;
import com.telmezo.custom.form.validators.FormValidatorPattern;
import com.telmezo.custom.form.validators.FormValidatorRequired;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;

public class EditText extends FrameLayout implements FormField {
    private TextView _hint;
    private android.widget.EditText _field;
    private TextView _error;
    private TextView _chars;
    private ArrayList<FormValidator> _validators;
    /**
     * False after a failed validate; while false, every text change revalidates, and restore
     * reruns validate to show the error again.
     */
    private boolean _lastValidationResult;
    /**
     * Baseline for isDirty, set only by setText and null until then.
     */
    private CharSequence _text;
    /**
     * Zero or less means no length filter and a hidden counter.
     */
    private int _maxLength;

    public EditText(Context context) {
        super(context);
        _init(context, null);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init(context, attrs);
    }

    // ------------------------------------------------------
    // Public API
    // ------------------------------------------------------
    public CharSequence getText() {
        // Returns the inner field's live content, not the baseline held in _text.
        return _field.getText();
    }

    public void setText(CharSequence text) {
        _text = text;

        _field.setText(text);
    }

    @Override
    public boolean isDirty() {
        // Dirty means the current content differs from the last text passed to setText, as judged
        // by StringUtil.areEquivalentsStrings.
        return !StringUtil.areEquivalentsStrings(_text, _field.getText());
    }

    private void _init(Context context, AttributeSet attrs) {
        _text = null;

        _lastValidationResult = true;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated views children of this FrameLayout, which the save
        // and restore loops walk.
        View layout = inflater.inflate(R.layout.form_edit_text, this, true);
        _error = layout.findViewById(R.id.form_edit_text_error);
        _chars = layout.findViewById(R.id.form_edit_text_chars);
        _hint = layout.findViewById(R.id.form_edit_text_hint);
        _field = layout.findViewById(R.id.form_edit_text_field);

        _validators = new ArrayList<>();

        // Attributes come from the styleable in com.telmezo.custom.R, while view ids come from the
        // app's R; the finally block ensures the TypedArray is recycled even if a lookup throws.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, com.telmezo.custom.R.styleable.EditText, 0, 0);
        // Validators are appended in a fixed order (required, min length, email, pattern, password
        // repeat), and validate stops at the first failure, so only the earliest failing one's
        // message shows.
        try {
            // A missing inputType falls back to 0, which is InputType.TYPE_NULL.
            _field.setInputType(attrArray.getInt(com.telmezo.custom.R.styleable.EditText_android_inputType, 0));
            _hint.setHint(attrArray.getString(com.telmezo.custom.R.styleable.EditText_formFieldHint));

            _maxLength = attrArray.getInt(com.telmezo.custom.R.styleable.EditText_android_maxLength, 0);
            if (_maxLength > 0) {
                // Example: maxLength 40 installs a LengthFilter that refuses input past 40
                // characters, and the counter reads 0/40 on an empty field.
                _field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(_maxLength) });
            }

            // Add required validator
            if (attrArray.getBoolean(com.telmezo.custom.R.styleable.EditText_validateRequired, false)) {
                _validators.add(new FormValidatorRequired(getContext()));
            }

            // Add min length validator
            if(attrArray.getInteger(com.telmezo.custom.R.styleable.EditText_validateMinLength, 0) != 0) {
                // A minimum of 0 adds no validator; the attribute is read again here for the value
                // passed in.
                _validators.add(new FormValidatorMinLength(getContext(), attrArray.getInteger(com.telmezo.custom.R.styleable.EditText_validateMinLength, 0)));
            }

            // Add email validator
            if (attrArray.getBoolean(com.telmezo.custom.R.styleable.EditText_validateEmail, false)) {
                _validators.add(new FormValidatorEmail(getContext()));
            }

            // Add pattern matching validator
            if (attrArray.getString(com.telmezo.custom.R.styleable.EditText_validatePattern) != null) {
                _validators.add(new FormValidatorPattern(getContext(), attrArray.getString(com.telmezo.custom.R.styleable.EditText_validatePattern)));
            }

            // Add password repeat form
            if (attrArray.getResourceId(com.telmezo.custom.R.styleable.EditText_validatePasswordRepeat, 0) != 0) {
                // The validator receives this field and the referenced resource id.
                _validators.add(new FormValidatorPasswordRepeat(getContext(), this, attrArray.getResourceId(com.telmezo.custom.R.styleable.EditText_validatePasswordRepeat, 0)));
            }
        } finally {
            attrArray.recycle();
        }

        // Init character counter
        if (_maxLength > 0) {
            _chars.setVisibility(VISIBLE);
            // Drawn now so the counter shows its count before any typing.
            _updateCharCounter();
        } else {
            _chars.setVisibility(GONE);
        }

        // Set edittext style
        _field.setTypeface(Typeface.DEFAULT);

        // Init text change listeners
        _field.addTextChangedListener(new TextChangeListener());
        // Losing focus triggers the first validation; text changes only validate once a validation
        // has failed.
        _field.setOnFocusChangeListener(new FocusChangeListener());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner field is toggled; super is not called, so the wrapper's own enabled flag
        // stays as it was.
        _field.setEnabled(enabled);
    }

    @Override
    public boolean validate() {
        for (FormValidator validator : _validators) {
            // Validators check the live content; the first one to return false supplies the error
            // message and ends the loop.
            if (!validator.validate(_field.getText())) {
                _error.setText(validator.getErrorMessage());
                _lastValidationResult = false;

                return false;
            }
        }

        // Every validator passed, so the error line is cleared.
        _error.setText("");
        _lastValidationResult = true;

        return true;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        _field.setOnEditorActionListener(l);
    }

    // ------------------------------------------------------
    // Private API
    // ------------------------------------------------------

    @SuppressLint("SetTextI18n")
    private void _updateCharCounter() {
        // Shows current length over the limit, for example 12 typed characters with a limit of 40
        // reads 12/40.
        _chars.setText(_field.getText().length() + "/" + _maxLength);
    }

    // ------------------------------------------------------
    // Methods related to customization and restoration
    // ------------------------------------------------------

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state and adds the baseline text, the validation flag and every
        // child's state in one SparseArray.
        Parcelable p = super.onSaveInstanceState();
        SavedState ss = new SavedState(p);

        ss.text = _text;
        ss.lastValidationResult = _lastValidationResult;
        ss.childrenStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            // Children save into this private array because dispatchSaveInstanceState below keeps
            // the framework from saving them into the shared container; this stops several of
            // these fields on one screen, whose inner views share ids, from overwriting each
            // other's state.
            getChildAt(i).saveHierarchyState(ss.childrenStates);
        }

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by this class's onSaveInstanceState.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.childrenStates);
        }

        _lastValidationResult = ss.lastValidationResult;
        _text = ss.text;

        // A saved failure is re-validated against the restored child text so the error message
        // reappears.
        if (!_lastValidationResult) {
            validate();
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezes only this view, so the children are saved solely inside SavedState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Delegate method call to the inner EditText field
        return _field.onCreateInputConnection(outAttrs);
    }

    // ------------------------------------------------------
    // Subclasses
    // ------------------------------------------------------
    private class FocusChangeListener implements android.view.View.OnFocusChangeListener {
        public void onFocusChange(android.view.View v, boolean hasFocus) {
            // Gaining focus does nothing.
            if (hasFocus) {
                return;
            }

            // Validate only when loses the focus
            validate();
        }
    }

    private class TextChangeListener implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including when no limit is set and the counter is hidden.
            _updateCharCounter();

            if (!_lastValidationResult) {
                // Validate as the user types
                validate();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

    private static class SavedState extends BaseSavedState {
        /**
         * States of the inflated children, keyed by view id.
         */
        SparseArray childrenStates;
        boolean lastValidationResult;
        CharSequence text;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader loader) {
            super(in);

            childrenStates = in.readSparseArray(loader);
            // The boolean travels as an int, 1 for true; fields must be read in the same order
            // writeToParcel writes them.
            lastValidationResult = (in.readInt() == 1);
            // Text comes back as a plain String, so styling spans of the saved CharSequence are
            // not restored.
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeSparseArray(childrenStates);
            out.writeInt((lastValidationResult) ? 1 : 0);
            out.writeString((text != null) ? text.toString() : null);
        }

        /**
         * ClassLoaderCreator lets the platform pass a class loader on to readSparseArray; the
         * plain createFromParcel passes null instead.
         */
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source, null);
            }

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
