/*
 * Callbacks for text edits; only onTextChange must be implemented.
 */
package com.jaltatia.widget.multiOperationEditText;

public interface TextChangedListener {

    void onTextChange(CharSequence text);

    default void onInputTextChanged(MultiOperationInputLayout layout) {
    }
}
