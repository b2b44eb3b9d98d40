/*
 * Records in FeedBackInfoActivity whether Wi-Fi is the checked network type and re-evaluates the
 * go-on button after every change.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.widget.RadioGroup;

public final class NetworkTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final FeedBackInfoActivity activity;

    public NetworkTypeCheckListener(final FeedBackInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including -1 when the group's check is cleared, sets wifiSelected to false
        // rather than null.
        if (checkedId == activity.wifiRb.getId()) {
            activity.wifiSelected = true;
        } else {
            activity.wifiSelected = false;
        }
        FeedBackInfoActivity.updateGoOnButton(activity);
    }
}
