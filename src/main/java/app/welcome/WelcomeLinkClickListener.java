/*
 * Handles the welcome screen's policy-update dialog. Two link taps open the privacy policy or
 * terms of service through the activity's animated start, with isInAbout set to true. Accepting
 * the policy records acceptance and resumes the activity's startup flow.
 */
package app.welcome;

import android.content.Intent;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.skylight.common.utils.SpanUtils;
import com.jaltatia.skylight.feature.privacyPolicy.PrivacyPolicyActivity;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;
import com.jaltatia.skylight.feature.welcome.PPUpdateDialog;
import com.jaltatia.skylight.feature.welcome.WelcomeActivity;

public final class WelcomeLinkClickListener implements PPUpdateDialog.PPClickInterface, SpanUtils.OnClickCallBack, SpanUtils.OnClickCallBack2 {

    public final WelcomeActivity activity;

    public WelcomeLinkClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondClick() {
        Intent intent = new Intent(activity, TermsOfServiceActivity.class);
        intent.putExtra("isInAbout", true);
        activity.startActivityWithAnim(intent, 0);
    }

    @Override
    public void onPolicyAccepted() {
        // The acceptance flag is written first, so it is saved before the dialog closes and the
        // permission check runs.
        PreferenceHelper.getInstance().putBoolean("PR_HAS_UPDATE_PVC_TOU", true);
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state, which would otherwise raise IllegalStateException.
        activity.ppUpdateDialog.dismissAllowingStateLoss();
        // Once the dialog is gone, the flow continues by checking storage permission.
        activity.checkStoragePermission();
    }

    @Override
    public void onFirstClick() {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        intent.putExtra("isInAbout", true);
        activity.startActivityWithAnim(intent, 0);
    }
}
