/*
 * Runs once after the home-mode row is laid out: it removes itself, measures the row's icon
 * position and shows the first mode guide at that height. The first guide's listener dismisses it
 * and opens the second guide at the same height, whose own listener is a TaggedRxCallback on this
 * object. Both dialogs are stored on the fragment and shown through its child fragment manager.
 */
package com.jaltatia.skylight.feature.mainTab.device;

import android.view.View;

import androidx.core.view.inputmethod.TaggedRxCallback;
import com.jaltatia.skylight.feature.mode.dialog.ModeGuide1DialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeGuide2DialogFragment;

public final class ModeGuideLayoutListener implements View.OnLayoutChangeListener {
        public final DeviceFragment fragment;

        public ModeGuideLayoutListener(DeviceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            DeviceFragment fragment = this.fragment;
            // Removed first so that later layout passes don't show the guide again.
            fragment.homeModeLayout.removeOnLayoutChangeListener(this);
            // iconY stays -1 when the icon view is absent, and the guide is still shown with that
            // value.
            int iconY = -1;
            if (fragment.homeModeLayout.getIvView() != null) {
                int[] location = new int[2];
                fragment.homeModeLayout.getIvView().getLocationOnScreen(location);
                // Status bar height
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    iconY = location[1];
                } else {
                    // getIdentifier returns 0 when the dimension isn't found, which leaves the
                    // offset at 0.
                    int statusBarHeight = fragment.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusHeight = 0;
                    if (statusBarHeight > 0) {
                        statusHeight = fragment.getContext().getResources().getDimensionPixelSize(statusBarHeight);
                    }
                    iconY = location[1] - statusHeight; // top
                }
            }
            fragment.modeGuide1Dialog = new ModeGuide1DialogFragment();
            fragment.modeGuide1Dialog.setLocation(iconY);
            fragment.modeGuide1Dialog.show(fragment.getChildFragmentManager(),
                    "modeGuide1DialogFragment");
            // A tap on the first guide replaces it with the second, at the same height.
            final int location = iconY;
            fragment.modeGuide1Dialog.setListener(() -> {
                fragment.modeGuide1Dialog.dismissAllowingStateLoss();
                fragment.modeGuide2Dialog = new ModeGuide2DialogFragment();
                fragment.modeGuide2Dialog.setLocation(location);
                fragment.modeGuide2Dialog.setModeGuide2Listener(new TaggedRxCallback(this, 0));
                fragment.modeGuide2Dialog.show(fragment.getChildFragmentManager(), "modeGuide2DialogFragment");
            });
        }
    }
