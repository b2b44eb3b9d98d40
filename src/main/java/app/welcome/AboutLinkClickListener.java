/*
 * Handles the two link taps in the policy-update dialog text by opening the privacy policy or
 * terms of service screen. Both methods take the context from the stored dialog and pass isInAbout
 * as true.
 */
package app.welcome;

import android.content.Context;
import android.content.Intent;

import com.jaltatia.skylight.common.utils.SpanUtils;
import com.jaltatia.skylight.feature.privacyPolicy.PrivacyPolicyActivity;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;
import com.jaltatia.skylight.feature.welcome.PPUpdateDialog;

import java.util.Objects;

public final class AboutLinkClickListener implements SpanUtils.OnClickCallBack, SpanUtils.OnClickCallBack2 {

    public final PPUpdateDialog dialog;

    public AboutLinkClickListener(PPUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSecondClick() {
        // The second link opens the terms of service; the first link, below, opens the privacy
        // policy.
        Intent intent = new Intent(dialog.getContext(), TermsOfServiceActivity.class);
        intent.putExtra("isInAbout", true);
        Context context = dialog.getContext();
        // A null context here throws NullPointerException instead of starting the activity.
        Objects.requireNonNull(context);
        context.startActivity(intent);
    }

    @Override
    public void onFirstClick() {
        Intent intent = new Intent(dialog.getContext(), PrivacyPolicyActivity.class);
        intent.putExtra("isInAbout", true);
        Context context = dialog.getContext();
        Objects.requireNonNull(context);
        context.startActivity(intent);
    }
}
