/*
 * Wires CameraNameSettingActivity's views to its fields and to the save click, and clears all of
 * them again on unbind. The constructor looks up each required view by id and casts it. The
 * description strings name the field or method, and they show up in the error raised when a view
 * is missing or has the wrong type. The save button's view is also kept in this object, so unbind
 * can detach its click listener.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.listeners.ActionClickListener;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

public class CameraNameSettingActivity_ViewBinding implements Unbinder {
    public CameraNameSettingActivity target;
    public View saveButtonView;

    @UiThread
    public CameraNameSettingActivity_ViewBinding(final CameraNameSettingActivity activity, View source) {
        this.target = activity;
        activity.cameraNameEt = ViewFinder.findRequiredViewAsType(source, R.id.device_setting_camera_name_et, "field 'cameraNameEt'", MultiOperationInputLayout.class);
        // The save view serves two roles: it is both the saveBtn field and the click source for
        // saveOnclick.
        View saveView = ViewFinder.findRequiredView(source, R.id.camera_name_setting_save, "field 'saveBtn' and method 'saveOnclick'");
        activity.saveBtn = ViewFinder.castView(saveView, R.id.camera_name_setting_save, "field 'saveBtn'", TextView.class);
        this.saveButtonView = saveView;
        // The click goes to an ActionClickListener built with the activity and 14, rather than a
        // direct lambda.
        saveView.setOnClickListener(new ActionClickListener(activity, 14));
        activity.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.camera_name_setting_loading_view, "field 'loadingView'"), R.id.camera_name_setting_loading_view, "field 'loadingView'", LoadingView.class);
        activity.nameTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.camera_name_name_tv, "field 'nameTv'"), R.id.camera_name_name_tv, "field 'nameTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        CameraNameSettingActivity cameraNameSettingActivity = this.target;
        if (cameraNameSettingActivity == null) {
            // A second unbind fails loudly instead of quietly doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            cameraNameSettingActivity.cameraNameEt = null;
            cameraNameSettingActivity.saveBtn = null;
            cameraNameSettingActivity.loadingView = null;
            cameraNameSettingActivity.nameTv = null;
            // The click listener is removed so the button no longer holds a reference to the
            // activity.
            this.saveButtonView.setOnClickListener(null);
            this.saveButtonView = null;
        }
    }
}
