/*
 * Updates FeedBackActivity's character counter and submit button after every edit of the feedback
 * text; the two earlier callbacks do nothing.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.text.Editable;
import android.text.TextWatcher;

public final class FeedBackTextWatcher implements TextWatcher {

    public final FeedBackActivity activity;

    public FeedBackTextWatcher(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        int len = s.length();
        // Shows the length over 1000, e.g. "37/1000" for 37 characters; the 1000 is only
        // displayed, not enforced here, and submit is enabled for any non-empty text.
        activity.textNumTv.setText(len + "/" + 1000);
        if (len > 0) {
            activity.submitBtn.setEnabled(true);
        } else {
            activity.submitBtn.setEnabled(false);
        }
    }
}
