/*
 * Acts on the mode-failure dialog. A retry resets the fragment's send state and resends the stored
 * modeType to every device in deviceList, while ignoring does nothing.
 */
package devicemode;

import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeFailDialogFragment;

public final class ModeFailRetryListener implements ModeFailDialogFragment.ModeFailDialogListener {

    public final DeviceFragment fragment;
    public final DeviceModeType  modeType;

    public ModeFailRetryListener(DeviceFragment fragment, DeviceModeType modeType) {
        this.fragment = fragment;
        this.modeType = modeType;
    }

    @Override
    public final void onTryAgain() {
        DeviceFragment fragment = this.fragment;
        DeviceFragment.resetSendState(fragment);
        // Reuses the commandsUtil left by the first send, so the fragment stays its listener.
        fragment.commandsUtil.sendAllCommands(fragment.deviceList, modeType);
    }

    @Override
    public final void onIgnore() {
    }
}
