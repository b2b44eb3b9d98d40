/*
 * Launches DortaRaActivity from a DeviceFragment's item clicks, casting the fragment's activity to
 * TPActivity to use its animated start.
 */
package devicemode;

import android.content.Intent;

import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.device.DeviceFragment;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.widget.modeItem.ModeItemLayout;

/**
 * Both clicks open DortaRaActivity, and only when the fragment reports available devices.
 * Otherwise the click does nothing.
 */
public final class DortaRaEditListener implements ModeItemLayout.OnEditClickListener {

    public final DeviceFragment fragment;

    public DortaRaEditListener(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIvLayoutClick() {
        DeviceFragment fragment = this.fragment;
        if (fragment.hasAvailableDevices()) {
            // Unlike the ModeActivity launches for home and away mode, this intent carries no
            // modeType extra.
            Intent intent = new Intent(fragment.getActivity(), DortaRaActivity.class);
            ((TPActivity) fragment.getActivity()).startActivityWithAnim(intent, 0);
        }
    }

    @Override
    public final void onCanEditClick() {
        DeviceFragment fragment = this.fragment;
        if (fragment.hasAvailableDevices()) {
            Intent intent = new Intent(fragment.getActivity(), DortaRaActivity.class);
            ((TPActivity) fragment.getActivity()).startActivityWithAnim(intent, 0);
        }
    }
}
