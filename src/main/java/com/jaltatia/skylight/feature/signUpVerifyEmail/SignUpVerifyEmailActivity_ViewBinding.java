/*
 * Binds the email-verification step's continue button into SignUpVerifyEmailActivity's goOnBtn
 * field and clears that field again on unbind.
 */
package com.jaltatia.skylight.feature.signUpVerifyEmail;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class SignUpVerifyEmailActivity_ViewBinding implements Unbinder {
    public SignUpVerifyEmailActivity target;

    @UiThread
    public SignUpVerifyEmailActivity_ViewBinding(SignUpVerifyEmailActivity target, View view) {
        this.target = target;
        target.goOnBtn = ViewFinder.findRequiredViewAsType(view, R.id.sign_up_step2_go_on_btn, "field 'goOnBtn'", ImageButton.class);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        SignUpVerifyEmailActivity signUpVerifyEmailActivity = this.target;
        // A null target means unbind already ran; a second call throws instead of silently doing
        // nothing.
        if (signUpVerifyEmailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        signUpVerifyEmailActivity.goOnBtn = null;
    }
}
