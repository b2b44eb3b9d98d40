/*
 * Relays EditText changes to a TextChangedListener. Each onTextChanged passes the current text to
 * onTextChange, and each afterTextChanged passes the owning layout to onInputTextChanged, which
 * does nothing unless it is overridden. beforeTextChanged is ignored.
 */
package com.jaltatia.widget.multiOperationEditText;

import android.text.Editable;
import android.text.TextWatcher;

public final class InputTextWatcher implements TextWatcher {

    public final MultiOperationInputLayout layout;

    public final TextChangedListener listener;

    public InputTextWatcher(MultiOperationInputLayout layout, TextChangedListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        listener.onInputTextChanged(layout);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChange(s);
    }
}
