/*
 * Sends onboarding back to the icon customization step from the invalid-crop dialog, reaching the
 * crop fragment through a CropImageListener.
 */
package app.onboarding.callbacks;

import android.os.Bundle;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CropAvatarInvalidDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.cropIcon.CropImageListener;

public final class CustomizeIconBackListener implements CropAvatarInvalidDialogFragment.BackToSetLocationListener {
    public final CropImageListener fragment;

    public CustomizeIconBackListener(CropImageListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackToSetLocation() {
        Bundle bundle = new Bundle();
        // The MAC and the step callback both come from the listener's fragment, so that fragment
        // must be set when the back action fires.
        bundle.putString("camera_mac_address", fragment.fragment.macAddress);
        fragment.fragment.callback.showStep("onBoarding.CustomizeIconFragment", bundle);
    }
}
