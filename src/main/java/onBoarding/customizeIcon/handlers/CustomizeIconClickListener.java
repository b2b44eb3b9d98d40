/*
 * Click listener for the icon customizing fragment that picks the photo source from the click type
 * given at construction.
 */
package onBoarding.customizeIcon.handlers;

import android.view.View;

import com.jaltatia.skylight.feature.onBoarding.customizeIcon.CustomizeIconFragment;

import listener.SafeClickListener;

public final class CustomizeIconClickListener extends SafeClickListener {

    public final int clickType;
    public final CustomizeIconFragment fragment;

    public CustomizeIconClickListener(CustomizeIconFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onSafeClick(View v) {
        // Type 0 opens the camera through takePhoto; every other value opens the picker through
        // selectPhoto.
        if (clickType == 0) {
            fragment.takePhoto();
        } else {
            fragment.selectPhoto();
        }
    }
}
