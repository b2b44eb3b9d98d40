/*
 * Binds the customize-avatar screen's views. The constructor looks up the toolbar, the camera
 * button (kept in mTakePhotoBtn) and the album button from the given root view. It attaches a
 * CustomizeAvatarClickListener to each button, with 0 for camera and 1 for album. unbind reverses
 * this exactly once, clearing the activity's fields and both listeners.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import clicklisteners.CustomizeAvatarClickListener;

public class CustomizeAvatarActivity_ViewBinding implements Unbinder {
    public CustomizeAvatarActivity target;
    public View cameraBtnView;
    public View albumBtnView;

    @UiThread
    public CustomizeAvatarActivity_ViewBinding(CustomizeAvatarActivity customizeAvatarActivity, View view) {
        this.target = customizeAvatarActivity;
        customizeAvatarActivity.toolbar = ViewFinder.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View cameraView = ViewFinder.findRequiredView(view, R.id.activity_customize_icon_camera_btn, "field 'mTakePhotoBtn' and method 'takePhoto'");
        customizeAvatarActivity.mTakePhotoBtn = ViewFinder.castView(cameraView, R.id.activity_customize_icon_camera_btn, "field 'mTakePhotoBtn'", Button.class);
        // The root views are kept so unbind can detach their listeners. The album button has no
        // activity field, so this field is its only reference here.
        this.cameraBtnView = cameraView;
        cameraView.setOnClickListener(new CustomizeAvatarClickListener(customizeAvatarActivity, 0));
        View albumView = ViewFinder.findRequiredView(view, R.id.activity_customize_icon_album_btn, "method 'selectPhoto'");
        this.albumBtnView = albumView;
        albumView.setOnClickListener(new CustomizeAvatarClickListener(customizeAvatarActivity, 1));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CustomizeAvatarActivity customizeAvatarActivity = this.target;
        if (customizeAvatarActivity != null) {
            this.target = null;
            customizeAvatarActivity.toolbar = null;
            customizeAvatarActivity.mTakePhotoBtn = null;
            this.cameraBtnView.setOnClickListener(null);
            this.cameraBtnView = null;
            this.albumBtnView.setOnClickListener(null);
            this.albumBtnView = null;
            return;
        }
        // A second unbind finds target already null and lands here, so unbind must run only once
        // per binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
