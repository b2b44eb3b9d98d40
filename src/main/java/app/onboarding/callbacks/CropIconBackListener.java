/*
 * Returns onboarding to the icon customization step when the invalid-crop dialog's back action
 * fires.
 */
package app.onboarding.callbacks;

import android.os.Bundle;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.cropIcon.CropIconFragment;

public final class CropIconBackListener implements CropAvatarInvalidDialogFragment.BackToSetLocationListener {

    public final CropIconFragment fragment;

    public CropIconBackListener(CropIconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackToSetLocation() {
        Bundle bundle = new Bundle();
        // The step receives the device MAC under the key camera_mac_address; fragment.callback
        // must be non-null here.
        bundle.putString("camera_mac_address", fragment.macAddress);
        fragment.callback.showStep("onBoarding.CustomizeIconFragment", bundle);
    }
}
