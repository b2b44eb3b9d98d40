/*
 * Opens the forgot-password screen from the login screen. The email field's text goes along as the
 * "EMAIL" extra only when it passes SystemTools.isValidEmail, so an invalid or empty entry opens
 * the screen with no extra. The screen is started through the activity's own animated launcher.
 */
package com.jaltatia.skylight.feature.login;

import android.content.Intent;
import android.view.View;

import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.forgetPassword.ForgetPasswordActivity;

public final class ForgetPasswordClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent= new Intent(activity, ForgetPasswordActivity.class);
        if (SystemTools.isValidEmail(activity.emailEt.getText())) {
            intent.putExtra("EMAIL", activity.emailEt.getText());
        }
        activity.startActivityWithAnim(intent, 0);
    }
}
