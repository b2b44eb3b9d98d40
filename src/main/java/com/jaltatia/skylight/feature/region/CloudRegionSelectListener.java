/*
 * Receives a region click from RegionListNewAdapter, stores the chosen code on the activity, then
 * has the activity's adapter mark that region as selected.
 */
package com.jaltatia.skylight.feature.region;

public final class CloudRegionSelectListener implements RegionListNewAdapter.ItemClickListener {
    public final CloudRegionChooseActivity activity;

    public CloudRegionSelectListener(CloudRegionChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRegionSelected(String regionName, String regionCode) {
        activity.regionCode = regionCode;
        activity.regionAdapter.setCurrentRegion(regionName);
    }
}
