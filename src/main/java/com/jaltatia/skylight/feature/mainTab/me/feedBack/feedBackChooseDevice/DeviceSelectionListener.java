package com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice;

/**
 * Mirrors row toggles into the activity's selectedPositions set.
 */
public final class DeviceSelectionListener implements FeedBackChooseDeviceAdapter.OnRecyclerViewItemClickListener {
    public final FeedBackChooseDeviceActivity activity;

    public DeviceSelectionListener(FeedBackChooseDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemToggled(int position, boolean isChecked) {
        FeedBackChooseDeviceActivity feedBackChooseDeviceActivity = this.activity;
        if (isChecked) {
            // Adding an already present position has no effect.
            feedBackChooseDeviceActivity.selectedPositions.add(position);
        } else {
            // position is boxed to Integer, so this removes the position value. HashSet has no
            // index-based remove.
            feedBackChooseDeviceActivity.selectedPositions.remove(position);
        }
    }
}
