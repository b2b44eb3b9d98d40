package com.jaltatia.skylight.feature.signUpVerifyEmail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.login.LoginActivity;

/**
 * Last sign-up step: asks the user to open the verification e-mail. Going on returns to the login
 * screen, which refills the saved account in onNewIntent; the sign-up screens above it close.
 */
public class SignUpVerifyEmailActivity extends TPActivity implements View.OnClickListener {

    @BindView(R.id.sign_up_step2_go_on_btn)
    ImageButton goOnBtn;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sign_up_verify_email);
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
        goOnBtn.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnim(intent, 2);
        finishWithAnim(3);
    }

    @Override
    public final void onBackPressed() {
        onClick(goOnBtn);
    }
}
