/*
 * On the no-camera dialog's set-up click, opens OnBoardingActivity from the fragment's activity
 * through TPFragment's animated start, the same as NoCameraAddDeviceListener.
 */
package devicemode;

import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeNoCameraDialogFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingActivity;

public final class NoCameraAddDeviceAltListener implements ModeNoCameraDialogFragment.NoCamDialogListener {

    public final DeviceFragment fragment;

    public NoCameraAddDeviceAltListener(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSetUpClick() {
        TPFragment.startActivityWithAnim(fragment.getActivity(), OnBoardingActivity.class, 0);
    }
}
