/*
 * Sends a click on the login screen to one of three LoginActivity actions picked by actionType: 0
 * skips, 1 logs in, and any other value opens sign-up.
 */
package app.login.listener;

import android.view.View;

import listener.SafeClickListener;

import com.jaltatia.skylight.feature.login.LoginActivity;

public final class LoginClickListener extends SafeClickListener {

    public final int actionType;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;

    }

    @Override
    public final void onSafeClick(View v) {
        // Every value but 0 and 1 falls to gotoSignUp, so no code is rejected.
        switch (actionType){
            case 0:
                this.activity.skip();
                break;
            case 1:
                this.activity.login();
                break;
            default:
                this.activity.gotoSignUp();
                break;
        }
    }
}
