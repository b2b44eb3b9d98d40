/*
 * Forwards a click to FeedBackChooseDeviceActivity according to the index fixed at construction.
 * Index 0 calls goOnClick and every other index calls skipOnClick. Clicks arrive through
 * onSafeClick, which this class overrides from SafeClickListener.
 */
package app.feedback.clicks;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice.FeedBackChooseDeviceActivity;

import listener.SafeClickListener;

/**
 * Listener for onclick events on {@link com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice.FeedBackChooseDeviceActivity}
 */
public final class FeedBackClickListener extends SafeClickListener {
    public final int index;
    public final FeedBackChooseDeviceActivity activity;

    public FeedBackClickListener(FeedBackChooseDeviceActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onSafeClick(View v) {
        switch (index) {
            case 0: {
                activity.goOnClick();
                break;
            }
            // Every index other than 0, including negative ones, ends up here.
            default: {
                activity.skipOnClick();
                break;
            }
        }
    }
}
