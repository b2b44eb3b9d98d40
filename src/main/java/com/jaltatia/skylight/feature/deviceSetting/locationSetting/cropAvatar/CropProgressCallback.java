/*
 * Drives the crop button and the failure dialog from the crop view's load events. A finished load
 * enables cropping. A failed load disables it and shows a non-cancelable dialog whose back action
 * closes the activity through BackToSetLocationHandler.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import app.crop.CropCallback;

public final class CropProgressCallback implements CropCallback {
    public final CropAvatarActivity activity;

    public CropProgressCallback(CropAvatarActivity cropAvatarActivity) {
        this.activity = cropAvatarActivity;
    }

    @Override // app.crop.CropCallback
    public void onScale(float scale) {
    }

    @Override // app.crop.CropCallback
    public void onLoadComplete() {
        this.activity.mCropBtn.setEnabled(true);
    }

    @Override // app.crop.CropCallback
    public void onLoadFailure(Exception exception) {
        // The button is disabled before the dialog appears, so an image that failed to load can't
        // be cropped behind it.
        this.activity.mCropBtn.setEnabled(false);
        CropAvatarInvalidDialogFragment cropAvatarInvalidDialogFragment = new CropAvatarInvalidDialogFragment();
        cropAvatarInvalidDialogFragment.setBackToSetLocationListener(new BackToSetLocationHandler(this));
        cropAvatarInvalidDialogFragment.setCancelable(false);
        cropAvatarInvalidDialogFragment.show(this.activity.getSupportFragmentManager(), "CropAvatarInvalidDialogFragment");
    }

    @Override // app.crop.CropCallback
    public void onRotate(float angle) {
    }
}
