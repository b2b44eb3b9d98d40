/*
 * Focus listener for the sign-up form: when its view gains focus it shows the second sign-up hint
 * and may prefill the name field from the email field; losing focus does nothing.
 */
package com.jaltatia.skylight.feature.signUp;

import android.view.View;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

public final class EmailAutoFillFocusListener implements View.OnFocusChangeListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.hintTxv.setText(R.string.sign_up_hint2);
            // The hint is set in every case, but filling stops here unless the email is valid and
            // the name is still empty, so a typed name is never overwritten.
            if (!SystemTools.isValidEmail(this.activity.emailEt.getText()) || !this.activity.nameEt.getText().equals("")) {
                return;
            }
            // Prefill an empty name with the part of the email before '@'
            String text = this.activity.emailEt.getText();
            this.activity.nameEt.setText(text.substring(0, text.indexOf(64)));
        }
    }

    public EmailAutoFillFocusListener(SignUpActivity activity) {
        this.activity = activity;
    }
}
