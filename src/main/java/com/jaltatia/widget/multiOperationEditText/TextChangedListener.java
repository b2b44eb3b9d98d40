package com.jaltatia.widget.multiOperationEditText;

/**
 * onTextChange gets the raw text during each edit; onInputTextChanged gets the layout after the
 * edit completes.
 */
public interface TextChangedListener {

    void onTextChange(CharSequence text);

    void onInputTextChanged(MultiOperationInputLayout layout);
}
