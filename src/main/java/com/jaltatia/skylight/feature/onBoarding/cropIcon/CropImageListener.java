/*
 * Reacts to the crop view's image loading on behalf of CropIconFragment. A successful load enables
 * the crop button. A failed load disables it and shows a dialog that cannot be cancelled, with
 * CustomizeIconBackListener handling its back action. Rotation and scale events are ignored.
 */
package com.jaltatia.skylight.feature.onBoarding.cropIcon;

import app.crop.CropCallback;
import app.onboarding.callbacks.CustomizeIconBackListener;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;

public final class CropImageListener implements CropCallback {

    public final CropIconFragment fragment;

    public CropImageListener(CropIconFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadComplete() {
        fragment.mCropBtn.setEnabled(true);
    }

    @Override
    public void onLoadFailure(Exception e) {
        fragment.mCropBtn.setEnabled(false);
        CropAvatarInvalidDialogFragment dialogFragment = new CropAvatarInvalidDialogFragment();
        dialogFragment.setBackToSetLocationListener(new CustomizeIconBackListener(this));
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "CropAvatarInvalidDialogFragment");
    }

    @Override
    public void onRotate(float v) {

    }

    @Override
    public void onScale(float v) {

    }
}
