/*
 * Binds CropAvatarActivity's views from a layout root and wires up its crop button's click. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * activity. unbind clears those fields and the click listener, and it may run only once.
 */
package com.jaltatia.skylight.feature.editProfile.cropAvatar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.cropImageView.UCropView;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import butterknife.internal.Utils;

import clicks.DialogClickListener;

public class CropAvatarActivity_ViewBinding implements Unbinder {
    public CropAvatarActivity target;

    public View cropButtonView;

    @UiThread
    public CropAvatarActivity_ViewBinding(CropAvatarActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw if the id is missing or the view has another type,
        // naming the field from the description string.
        target.uCropView = Utils.findRequiredViewAsType(source, R.id.crop_avatar_ucv, "field 'uCropView'", UCropView.class);

        view = Utils.findRequiredView(source, R.id.crop_avatar_loading_view, "field 'mLoadingView'");
        target.mLoadingView = Utils.castView(view, R.id.crop_avatar_loading_view, "field 'mLoadingView'", LoadingView.class);

        view = Utils.findRequiredView(source, R.id.crop_avatar_error_bar, "field 'mErrorBar'");
        target.mErrorBar = Utils.castView(view, R.id.crop_avatar_error_bar, "field 'mErrorBar'", ErrorBar.class);
        view = Utils.findRequiredView(source, R.id.crop_avatar_profile_photo, "field 'mAvatarImage'");
        target.mAvatarImage = Utils.castView(view, R.id.crop_avatar_profile_photo, "field 'mAvatarImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.crop_avatar_crop_btn, "field 'mCropBtn' and method 'submitAvatar'");
        target.mCropBtn = Utils.castView(view, R.id.crop_avatar_crop_btn, "field 'mCropBtn'", ImageButton.class);
        cropButtonView = view;
        // The click goes through a DialogClickListener built with the activity and the number 8;
        // the description string names submitAvatar as the bound method.
        cropButtonView.setOnClickListener(new DialogClickListener(target, 8));
    }

    @Override
    public void unbind() {
        CropAvatarActivity target = this.target;
        if(target == null) {
            // A second unbind throws because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.uCropView = null;
            target.mLoadingView = null;
            target.mErrorBar = null;
            target.mAvatarImage = null;
            target.mCropBtn = null;

            // Removing the listener stops the button from keeping a listener that holds the
            // activity.
            this.cropButtonView.setOnClickListener(null);
            this.cropButtonView = null;
        }
    }
}
