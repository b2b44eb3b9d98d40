/*
 * Keeps the login button enabled only while both the email and password fields hold text, checking
 * again on every input change. The check uses raw text, so a spaces-only email still enables the
 * button, and login() later rejects it when it trims the text. onTextChange is left empty.
 */
package com.jaltatia.skylight.feature.login;

import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;

import org.apache.commons.lang.StringUtils;

public final class LoginTextWatcher implements TextChangedListener {

    public final LoginActivity activity;

    public LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChange(CharSequence charSequence) {

    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout multiOperationInputLayout) {
        // Clears the error highlight that login() put on the field now being edited.
        multiOperationInputLayout.setShowErrorWithoutErrorText(false);
        activity.loginBtn.setEnabled(!(StringUtils.isEmpty(activity.emailEt.getText())
                                        || StringUtils.isEmpty(activity.passwordEt.getText())));
    }
}
