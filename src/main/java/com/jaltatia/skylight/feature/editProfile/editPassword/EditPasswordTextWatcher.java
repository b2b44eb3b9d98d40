/*
 * Reacts to edits in either password field of EditPasswordFragment by clearing that field's error,
 * and enables Confirm only when both fields hold text.
 */
package com.jaltatia.skylight.feature.editProfile.editPassword;

import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;

/**
 * Edit password text watcher
 */

public final class EditPasswordTextWatcher implements TextChangedListener {

    public final EditPasswordFragment fragment;

    public EditPasswordTextWatcher(EditPasswordFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onTextChange(CharSequence text) {
    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout editText) {
        // Only the field being edited is cleared; the other field keeps any message it has.
        editText.setShowErrorWithoutErrorText(false);
        editText.setError("");
        fragment.mConfirmTv.setEnabled(fragment.mNewPwdEt.getText().length() > 0 &&
                fragment.mCurrentPwdEt.getText().length() > 0);
    }
}
