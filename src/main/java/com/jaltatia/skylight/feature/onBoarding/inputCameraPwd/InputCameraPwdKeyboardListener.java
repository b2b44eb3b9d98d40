/*
 * Toggles the reset link with keyboard visibility, but only while the fragment's isActive flag is
 * set. An event arriving while the flag is false changes nothing, so the link keeps whatever
 * visibility it last had.
 */
package com.jaltatia.skylight.feature.onBoarding.inputCameraPwd;

import android.view.View;

import com.jaltatia.widget.keyboard.KeyboardChangeListener;

// Hides the reset link while the soft keyboard is shown.
public final class InputCameraPwdKeyboardListener implements KeyboardChangeListener.KeyBoardListener {
    public final InputCameraPwdFragment fragment;

    public InputCameraPwdKeyboardListener(InputCameraPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardChange(boolean keyboardShown) {
        if (keyboardShown) {
            if (fragment.isActive) {
                fragment.actionResetTextView.setVisibility(View.GONE);
            }
        } else if (fragment.isActive) {
            fragment.actionResetTextView.setVisibility(View.VISIBLE);
        }
    }
}
