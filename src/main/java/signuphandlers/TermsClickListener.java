package signuphandlers;

import com.jaltatia.skylight.common.utils.SpanUtils;
import com.jaltatia.skylight.feature.privacyPolicy.PrivacyPolicyActivity;
import com.jaltatia.skylight.feature.signUp.SignUpPswActivity;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;

/**
 * The first link of the sign-up consent text opens the privacy policy, the second the terms of
 * service.
 */
public final class TermsClickListener implements SpanUtils.OnClickCallBack, SpanUtils.OnClickCallBack2 {
    public final SignUpPswActivity activity;

    public TermsClickListener(SignUpPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstClick() {
        activity.startActivityWithAnim(PrivacyPolicyActivity.class, 1);
    }

    @Override
    public void onSecondClick() {
        activity.startActivityWithAnim(TermsOfServiceActivity.class, 1);
    }
}
