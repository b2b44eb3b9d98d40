/*
 * Reacts to edits in the password field by clearing any shown error and enabling submit only while
 * text is present.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd;

import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;

public final class InputPwdTextWatcher implements TextChangedListener {
    public final InputPwdDialogFragment fragment;

    public InputPwdTextWatcher(InputPwdDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onInputTextChanged(MultiOperationInputLayout multiOperationInputLayout) {
        multiOperationInputLayout.setShowErrorWithoutErrorText(false);
        multiOperationInputLayout.setError("");

        // Submit stays disabled while the field is empty, for example after the last character is
        // deleted.
        fragment.submitTextView.setEnabled(fragment.rensaNoLayout.getText().length() > 0);
    }

    @Override
    public final void onTextChange(CharSequence text) {
    }
}
