/*
 * Mirrors the away-mode listener for home mode. The icon click sends HOME_MODE to every device in
 * deviceList when checkModeAvailability returns 103. The edit click opens ModeActivity with
 * modeType "home" when the fragment has available devices.
 */
package devicemode;

import android.content.Intent;

import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mode.ModeActivity;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;
import com.jaltatia.widget.modeItem.ModeItemLayout;

public final class HomeModeEditListener implements ModeItemLayout.OnEditClickListener {

    public final DeviceFragment fragment;

    public HomeModeEditListener(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIvLayoutClick() {
        DeviceFragment fragment = this.fragment;
        if (DeviceFragment.checkModeAvailability(fragment) == 103) {
            DeviceFragment.resetSendState(fragment);
            // A fresh SendCommandsUtil replaces the fragment's previous one and gets the fragment
            // as listener before sending; ModeFailRetryListener reuses it on retry.
            fragment.commandsUtil = new SendCommandsUtil();
            fragment.commandsUtil.setSendCommandsUtilListener(fragment);
            fragment.commandsUtil.sendAllCommands(fragment.deviceList, DeviceModeType.HOME_MODE);
        }
    }

    @Override
    public final void onCanEditClick() {
        DeviceFragment fragment = this.fragment;
        if (fragment.hasAvailableDevices()) {
            Intent intent = new Intent(fragment.getActivity(), ModeActivity.class);
            intent.putExtra("modeType", "home");
            ((TPActivity) fragment.getActivity()).startActivityWithAnim(intent, 0);
        }
    }
}
