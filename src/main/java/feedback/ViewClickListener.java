/*
 * Click handler shared by FeedBackActivity's buttons, each instance fixed to one action by the
 * index it was built with; SafeClickListener filters rapid repeat taps before the switch runs.
 */
package feedback;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackActivity;

import listener.SafeClickListener;

/**
 * Routes FeedBackActivity's button clicks: 0 take photo, 1 select photo, 2 submit, any other the
 * bottom part.
 */
public final class ViewClickListener extends SafeClickListener {
    public final FeedBackActivity activity;
    public final int index;

    public ViewClickListener(FeedBackActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onSafeClick(View v) {
        switch (index) {
            case 0:
                activity.takePhoto();
                break;
            case 1:
                activity.selectPhoto();
                break;
            case 2:
                activity.submitOnClick();
                break;
            // Every index other than 0, 1 and 2 lands here, so an unexpected value runs the bottom
            // part action rather than being ignored.
            default:
                activity.onBottomPartClick();
                break;
        }
    }
}
