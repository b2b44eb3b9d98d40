/*
 * Keeps the local and remote checkboxes of FeedBackInfoActivity mutually exclusive, records the
 * choice in the activity's localConnect flag and then asks the activity to re-evaluate its go-on
 * button.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack;

import android.widget.CompoundButton;

public final class ConnectTypeCheckListener implements CompoundButton.OnCheckedChangeListener {

    // 0 for the local checkbox, any other value for the remote one
    public final int type;

    public final FeedBackInfoActivity activity;

    public ConnectTypeCheckListener(final FeedBackInfoActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                // Only user taps count: the setChecked calls below also fire the other checkbox's
                // listener, but that box is not pressed, so the nested call does nothing.
                if (buttonView.isPressed()) {
                    activity.localConnect = true;
                    activity.remoteCb.setChecked(false);
                    // Re-checking the tapped box keeps a tap on an already checked box from
                    // clearing the choice.
                    activity.localCb.setChecked(true);
                    FeedBackInfoActivity.updateGoOnButton(activity);
                }
                break;

            default:
                if (buttonView.isPressed()) {
                    activity.localConnect = false;
                    activity.localCb.setChecked(false);
                    activity.remoteCb.setChecked(true);
                    FeedBackInfoActivity.updateGoOnButton(activity);
                }
                break;
        }
    }
}
