/*
 * Connects AboutActivity to its inflated layout. The constructor looks up the two text views by id
 * and writes them into the activity's fields, then attaches click listeners to the terms and
 * privacy rows and keeps those rows so they can be released later. unbind reverses each step and
 * may run only once; a second call throws IllegalStateException because target is already null.
 */
package com.jaltatia.skylight.feature.mainTab.me.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import handlers.PlayerHandler;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    public View privacyPolicyView;
    public View termsOfServiceView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View root) {
        this.target = target;
        target.appVersionTv = ViewFinder.findRequiredViewAsType(root, R.id.about_app_version,
                "field 'appVersionTv'", TextView.class);
        // The lookup and the cast run as two separate calls, and both receive the same field
        // description.
        target.meAboutTv = ViewFinder.castView(ViewFinder.findRequiredView(root, R.id.me_about_tv,
                "field 'meAboutTv'"), R.id.me_about_tv,
                "field 'meAboutTv'", TextView.class);
        View view = ViewFinder.findRequiredView(root, R.id.about_terms_of_service,
                "method 'onTOSClick'");
        termsOfServiceView = view;
        // Each row gets its own PlayerHandler holding the activity, told apart by the number
        // passed with it: 0 for the terms row and 1 for the privacy row.
        view.setOnClickListener(new PlayerHandler(target, 0));
        // The local view variable is reused for the second row only after the first row has been
        // saved in termsOfServiceView.
        view = ViewFinder.findRequiredView(root, R.id.about_privacy_policy,
                "method 'onPPClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new PlayerHandler(target, 1));
    }

    @Override
    public final void unbind() {
        final AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a repeated call fail at the null check above.
        this.target = null;
        target.appVersionTv = null;
        target.meAboutTv = null;
        // The listeners are removed before the view references are dropped, so the rows stop
        // holding handlers that reference the activity.
        termsOfServiceView.setOnClickListener(null);
        termsOfServiceView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
