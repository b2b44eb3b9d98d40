/*
 * Keeps the send button of ForgetPasswordActivity enabled only while the email field is not empty,
 * and clears the field's error flag on each edit.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;

import org.apache.commons.lang.StringUtils;

/**
 * Listener for email input text
 */
public final class EmailTextWatcher implements TextChangedListener {

    public final ForgetPasswordActivity activity;

    public EmailTextWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChange(CharSequence text) {
    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout editText) {
        // Edits can enable the button even while networkAvailable is false, so sendEmail checks
        // that flag again before doing anything.
        activity.emailSendBtn.setEnabled(!StringUtils.isEmpty(activity.emailEt.getText()));
        activity.emailEt.setShowErrorWithoutErrorText(false);
    }
}
