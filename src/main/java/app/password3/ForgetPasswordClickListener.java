/*
 * Routes clicks on the forget-password screen to its activity. Each listener is built with a fixed
 * index: 0 sends the reset email, and any other value goes back.
 */
package app.password3;

import android.view.View;

import com.jaltatia.skylight.feature.forgetPassword.ForgetPasswordActivity;

import listener.SafeClickListener;

public final class ForgetPasswordClickListener extends SafeClickListener {
    public final ForgetPasswordActivity activity;

    public final int index;

    public ForgetPasswordClickListener(ForgetPasswordActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        switch (index) {
            case 0:
                activity.sendEmail();
                return;
            default:
                activity.goBack();
        }
    }
}
