/*
 * Connects CropAvatarActivity's toolbar, crop view, loading view and crop button to the layout.
 * Clicks on the crop button go through an ActionClickListener built with the activity and 24.
 * unbind reverses this by clearing the fields and the click listener.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.cropImageView.UCropView;
import com.jaltatia.widget.loading.LoadingView;

import app.listeners.ActionClickListener;
import binding.ViewFinder;

public class CropAvatarActivity_ViewBinding implements Unbinder {
    public CropAvatarActivity target;

    /**
     * Kept so unbind can remove the click listener from this same view after the target's fields
     * are cleared.
     */
    public View cropButtonView;

    @UiThread
    public CropAvatarActivity_ViewBinding(CropAvatarActivity target, View source) {
        this.target = target;

        target.toolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.uCropView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_crop_icon_ucv, "field 'uCropView'"), R.id.activity_crop_icon_ucv, "field 'uCropView'", UCropView.class);
        target.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_crop_icon_loading_view, "field 'mLoadingView'"), R.id.activity_crop_icon_loading_view, "field 'mLoadingView'", LoadingView.class);
        // The crop button is looked up once and serves both as the mCropBtn field and as the click
        // source.
        View view = ViewFinder.findRequiredView(source, R.id.activity_crop_icon_crop_btn, "field 'mCropBtn' and method 'cropBitmap'");
        target.mCropBtn = ViewFinder.castView(view, R.id.activity_crop_icon_crop_btn, "field 'mCropBtn'", ImageButton.class);
        cropButtonView = view;
        view.setOnClickListener(new ActionClickListener(target, 24));
    }

    @Override
    public final void unbind() {
        CropAvatarActivity target = this.target;
        // Calling unbind twice throws IllegalStateException, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.uCropView = null;
        target.mLoadingView = null;
        target.mCropBtn = null;

        cropButtonView.setOnClickListener(null);
        cropButtonView = null;
    }
}
