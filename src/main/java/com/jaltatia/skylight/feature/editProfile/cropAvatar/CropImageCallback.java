/*
 * Receives the crop view's load events for CropAvatarActivity. A loaded image enables the crop
 * button. A failed load disables it and shows a CropAvatarInvalidDialogFragment whose
 * back-to-set-location listener wraps this callback. Rotation and scale events do nothing.
 */
package com.jaltatia.skylight.feature.editProfile.cropAvatar;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;

import app.avatar3.SetLocationBackListener;

import app.crop.CropCallback;

public final class CropImageCallback implements CropCallback {
    public final CropAvatarActivity activity;

    public CropImageCallback(CropAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete() {
        activity.mCropBtn.setEnabled(true);
    }

    @Override
    public void onLoadFailure(Exception e) {
        activity.mCropBtn.setEnabled(false);

        CropAvatarInvalidDialogFragment dialogFragment = new CropAvatarInvalidDialogFragment();
        dialogFragment.setBackToSetLocationListener(new SetLocationBackListener(this));

        // The dialog cannot be dismissed by back or by outside taps, so the user leaves through
        // its own listener.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(), "CropAvatarInvalidDialogFragment");
    }

    @Override
    public void onRotate(float currentAngle) {

    }

    @Override
    public void onScale(float currentScale) {

    }
}
