/*
 * Wires the back text view of CropAvatarInvalidDialogFragment to a click listener built with the
 * fragment and 25, and removes that listener on unbind.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import app.listeners.ActionClickListener;
import binding.ViewFinder;

public class CropAvatarInvalidDialogFragment_ViewBinding implements Unbinder {
    public CropAvatarInvalidDialogFragment target;

    /**
     * Held so unbind can clear the listener, because the fragment has no field for this view.
     */
    public View backButtonView;

    @UiThread
    public CropAvatarInvalidDialogFragment_ViewBinding(CropAvatarInvalidDialogFragment target, View source) {
        this.target = target;

        View view = ViewFinder.findRequiredView(source, R.id.invalid_picture_back_tv, "method 'backToSetLocation'");
        backButtonView = view;
        view.setOnClickListener(new ActionClickListener(target, 25));
    }

    @Override
    public final void unbind() {
        // A second unbind throws IllegalStateException, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
