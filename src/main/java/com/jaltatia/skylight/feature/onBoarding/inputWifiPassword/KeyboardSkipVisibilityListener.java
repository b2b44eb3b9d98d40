/*
 * Hides the fragment's skip action while the soft keyboard is open and shows it again when the
 * keyboard closes. This repeats initData's rule that skipping is not offered on a camera-prefixed
 * SSID, and changes apply only while the fragment is active.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword;

import android.view.View;

import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.widget.keyboard.KeyboardChangeListener;

public final class KeyboardSkipVisibilityListener implements KeyboardChangeListener.KeyBoardListener {
    public final InputWifiPasswordFragment fragment;

    public KeyboardSkipVisibilityListener(InputWifiPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardChange(boolean isVisible) {
        // The view is null after unbinding, so late keyboard events are ignored.
        if (this.fragment.skipActionTextView == null) {
            return;
        }

        if (isVisible) {
            if (fragment.isActive) {
                this.fragment.skipActionTextView.setVisibility(View.GONE);
            }
        } else {
            // The skip action is not offered while connected to the camera's own access point
            String ssid = SystemTools.getCurrentConnectedSSID();
            if (!ssid.startsWith("TP-LINK_Camera_") && fragment.isActive) {
                this.fragment.skipActionTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
