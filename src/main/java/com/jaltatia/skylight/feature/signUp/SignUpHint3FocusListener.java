/*
 * Shows the third sign-up hint in the activity's hint text view whenever the listened view gains
 * focus; losing focus leaves the current hint unchanged.
 */
package com.jaltatia.skylight.feature.signUp;

import android.view.View;

import com.jaltatia.skylight.R;

public final class SignUpHint3FocusListener implements View.OnFocusChangeListener {
    public final SignUpActivity activity;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.hintTxv.setText(R.string.sign_up_hint3);
        }
    }

    public SignUpHint3FocusListener(SignUpActivity activity) {
        this.activity = activity;
    }
}
