/*
 * Converts the full-screen item with PlayRateListener.rateOf, stores the rate and passes it to the
 * stream manager for the fragment's camera address.
 */
package playrate;

import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.feature.play.control.cameraControl.FullscreenCameraControlFragment;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

/**
 * Play rate button of the full-screen control bar, with the items of PlayRateListener.
 */
public final class PlayRateSelectListener implements LiveViewSettingButton.OnButtonItemSelectedListener {
    public final FullscreenCameraControlFragment fragment;

    public PlayRateSelectListener(FullscreenCameraControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int selectItem) {
        float rate = PlayRateListener.rateOf(selectItem);
        // The field is static, so the portrait bar reads the same rate; for example, item 2 stores
        // 1.5 for both bars.
        CustomTabLayout.scaleFactor = rate;
        StreamDisplayManager.getInstance().changePlayRate(fragment.macAddress, rate);
    }
}
