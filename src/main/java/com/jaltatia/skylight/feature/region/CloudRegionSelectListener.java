package com.jaltatia.skylight.feature.region;

public final class CloudRegionSelectListener implements RegionListNewAdapter.ItemClickListener {
    public final CloudRegionChooseActivity activity;

    public CloudRegionSelectListener(CloudRegionChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionSelected(String regionName, String regionCode) {
        CloudRegionChooseActivity chooseActivity = this.activity;
        // Stores the code first. The adapter then reselects by display name, not by code.
        chooseActivity.regionCode = regionCode;
        chooseActivity.regionAdapter.setCurrentRegion(regionName);
    }
}
