/*
 * Bridges the invalid-crop dialog back to the crop screen. When the dialog's back action fires, it
 * closes the CropAvatarActivity held by the progress callback, and it sets no result itself.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

public final class BackToSetLocationHandler implements CropAvatarInvalidDialogFragment.BackToSetLocationListener {
    public final CropProgressCallback callback;

    public BackToSetLocationHandler(CropProgressCallback cropProgressCallback) {
        this.callback = cropProgressCallback;
    }

    @Override // com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment.BackToSetLocationListener
    public void onBackToSetLocation() {
        this.callback.activity.finishWithAnim(0);
    }
}
