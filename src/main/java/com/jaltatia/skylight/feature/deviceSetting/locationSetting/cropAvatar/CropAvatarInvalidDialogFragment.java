/*
 * Shows a dialog built from the invalid-picture layout; its back action notifies an optional
 * listener and then closes the dialog.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class CropAvatarInvalidDialogFragment extends TPDialogFragment {

    /**
     * Set through setBackToSetLocationListener; when it is null, the back action only dismisses
     * the dialog.
     */
    public BackToSetLocationListener listener;

    @Override
    public final void initData() {

    }

    @Override
    public final void initViews() {

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_invalid_picture, container);
    }

    @OnClick(R.id.invalid_picture_back_tv)
    public void backToSetLocation() {
        if (null != listener) {
            listener.onBackToSetLocation();
        }
        // Dismissal allows state loss, so it does not throw if the host's state has already been
        // saved.
        dismissAllowingStateLoss();
    }

    public void setBackToSetLocationListener(BackToSetLocationListener listener) {
        this.listener = listener;
    }

    public interface BackToSetLocationListener {
        void onBackToSetLocation();
    }
}
