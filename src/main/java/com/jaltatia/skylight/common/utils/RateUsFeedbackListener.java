/*
 * Starts the feedback flow from the rate-us result dialog, using the owning
 * RateUsActivityListener's activity to launch screens with its transition animation.
 */
package com.jaltatia.skylight.common.utils;

import android.content.Intent;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackGlobal;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackInfoActivity;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice.FeedBackChooseDeviceActivity;
import com.jaltatia.skylight.feature.mainTab.me.rateUs.RateUsResultDialogFragment;

import java.util.List;

public final class RateUsFeedbackListener implements RateUsResultDialogFragment.RateUsInAppStoreListener {

    public final RateUsActivityListener owner;

    public RateUsFeedbackListener(RateUsActivityListener feedbackListener) {
        this.owner = feedbackListener;
    }

    @Override
    public final void onStarSelected(int starNumber) {
        // Clears the feedback fields held as static state in FeedBackGlobal so values from an
        // earlier feedback don't carry over, then records the chosen star count.
        FeedBackGlobal.errorDevices = null;
        FeedBackGlobal.wireType = null;
        FeedBackGlobal.connectType = null;
        FeedBackGlobal.isp = null;
        FeedBackGlobal.contact = null;
        FeedBackGlobal.rating = starNumber;
        List<DeviceContextImpl> deviceContexts = SystemTools.getDeviceList();
        // With zero or one device the info screen opens directly; two or more devices go through
        // the device-selection screen first.
        if (deviceContexts.size() == 0 || deviceContexts.size() == 1) {
            Intent intent = new Intent(this.owner.activity, FeedBackInfoActivity.class);
            this.owner.activity.startActivityWithAnim(intent, 0);
        } else {
            Intent intent = new Intent(this.owner.activity, FeedBackChooseDeviceActivity.class);
            this.owner.activity.startActivityWithAnim(intent, 0);
        }
    }
}
