/*
 * Responds to edits in the password input by clearing any error shown and enabling submit only
 * while the field has text.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.inputRensaNo;

import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;

public final class InputRensaNoTextWatcher implements TextChangedListener {
    public final InputRensaNoDialogFragment fragment;

    public InputRensaNoTextWatcher(InputRensaNoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChange(CharSequence text) {

    }

    @Override
    public void onInputTextChanged(MultiOperationInputLayout inputLayout) {
        inputLayout.setShowErrorWithoutErrorText(false);
        inputLayout.setError("");
        // An empty field, for example after deleting the last character, disables submit; a single
        // character enables it, and the length rules are left to doSubmitPwd.
        this.fragment.submitTextView.setEnabled(this.fragment.rensaNoLayout.getText().length() > 0);
    }
}
