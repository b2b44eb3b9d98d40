/*
 * Click handler bound to one FeedBackInfoActivity action, fixed by the index given at construction
 * and run through SafeClickListener's onSafeClick.
 */
package support;

import android.view.View;

import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackInfoActivity;

import listener.SafeClickListener;

/**
 * Routes FeedBackInfoActivity's clicks: 0 goes on, any other value skips.
 */
public final class ClickListener extends SafeClickListener {
    public final FeedBackInfoActivity activity;
    public final int index;

    public ClickListener(FeedBackInfoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onSafeClick(View v) {
        // Any index other than 0, including negatives, calls skipOnClick.
        if (index == 0) {
            activity.goOnClick();
        } else {
            activity.skipOnClick();
        }
    }
}
