/*
 * Turns a grid click position into a model taken from the fragment's deviceModels list and passes
 * it to onDeviceChosen. A position outside the list, such as -1, throws from get.
 */
package com.jaltatia.skylight.feature.onBoarding.chooseCameraModel;

public final class FragmentItemClickListener implements ChooseCameraModelAdapter.OnRecyclerViewItemClickListener {
    public final ChooseCameraModelFragment fragment;

    public FragmentItemClickListener(ChooseCameraModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        fragment.onDeviceChosen(fragment.deviceModels.get(position));
    }
}
