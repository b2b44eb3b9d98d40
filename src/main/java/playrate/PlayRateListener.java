package playrate;

import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.feature.play.control.cameraControl.CameraControlFragment;
import com.jaltatia.widget.customTablayout.CustomTabLayout;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

/**
 * Play rate button of the portrait control bar: item 0 plays recordings at 2x, 1 at 1x and 2 at
 * 1.5x. The rate is kept in CustomTabLayout.scaleFactor, which the full-screen bar shows too.
 */
public final class PlayRateListener implements LiveViewSettingButton.OnButtonItemSelectedListener {
    public final CameraControlFragment fragment;

    public PlayRateListener(CameraControlFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 0 gives 2.0, 1 gives 1.0 and any other item 1.5.
     */
    public static float rateOf(int item) {
        if (item == 0) {
            return 2.0f;
        }
        return item == 1 ? 1.0f : 1.5f;
    }

    @Override
    public final void onItemSelected(int selectItem) {
        float rate = rateOf(selectItem);
        CustomTabLayout.scaleFactor = rate;
        StreamDisplayManager.getInstance().changePlayRate(fragment.macAddress, rate);
    }
}
