package runnables;

import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;

/**
 * Retries setting the location menu's visibility once the menu has been inflated.
 */
public final class MenuVisibilityRunnable implements Runnable {
    public final LocationSettingActivity activity;
    public final boolean visible;

    public MenuVisibilityRunnable(LocationSettingActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        activity.setMenuItemsVisible(visible);
    }
}
