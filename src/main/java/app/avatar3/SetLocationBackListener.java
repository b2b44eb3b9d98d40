/*
 * Bridges the invalid-crop dialog's back-to-set-location event to the crop callback's activity.
 * When onBackToSetLocation fires, that activity is finished with animation argument 0.
 */
package app.avatar3;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;
import com.jaltatia.skylight.feature.editProfile.cropAvatar.CropImageCallback;

public final class SetLocationBackListener implements CropAvatarInvalidDialogFragment.BackToSetLocationListener {
    public final CropImageCallback activity;

    public SetLocationBackListener(CropImageCallback activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackToSetLocation() {
        activity.activity.finishWithAnim(0);
    }
}
