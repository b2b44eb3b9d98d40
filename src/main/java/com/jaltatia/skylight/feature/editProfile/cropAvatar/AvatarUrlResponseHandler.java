/*
 * Reacts to the cloud's answer to the follow-up request made by AvatarUploadTask, reaching the
 * presenter through the task's presenter field and that field's own presenter. On success it
 * stores the returned avatar URL in AppContext and has Glide load it as a circle into
 * CropAvatarResultTarget, which returns the crop result and closes the screen. Failure and error
 * work as in AvatarUploadResponseHandler: they hide the loading view or show the error code.
 */
package com.jaltatia.skylight.feature.editProfile.cropAvatar;

import android.view.View;

import com.bumptech.glide.Glide;
import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.tplink.appserver.impl.UploadAccountAvatarResponse;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import app.avatar3.AvatarUploadTask;

public final class AvatarUrlResponseHandler extends CloudResponseHandler {
    public final AvatarUploadTask uploadTask;

    public AvatarUrlResponseHandler(AvatarUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        AvatarUploadTask task = this.uploadTask;
        if (task.presenter.presenter.isViewAttached()) {
            // The cast requires the success data to be an UploadAccountAvatarResponse. The URL is
            // saved once the view is attached but before the finishing check, so it is kept even
            // when the screen is already closing.
            UploadAccountAvatarResponse data = (UploadAccountAvatarResponse) response.getData();
            AppContext.setAccountAvatarUrl(data.getAvatarUrl());
            CropAvatarActivity activity = (CropAvatarActivity) task.presenter.presenter.getView();
            if (!activity.isFinishing()) {
                // Reads the URL back from AppContext and sizes the request to the current width
                // and height of the avatar image view.
                Glide.with(activity)
                        .load(AppContext.getAccountAvatarUrl())
                        .override(activity.mAvatarImage.getWidth(), activity.mAvatarImage.getHeight())
                        .centerCrop()
                        .skipMemoryCache(false)
                        .transform(new GlideCircleTransform())
                        .into(new CropAvatarResultTarget(activity));
            }
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        AvatarUploadTask task = this.uploadTask;
        if (task.presenter.presenter.isViewAttached()) {
            CropAvatarActivity activity = (CropAvatarActivity) task.presenter.presenter.getView();
            if (!activity.isFinishing()) {
                activity.mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(IOTResponse response) {
        AvatarUploadTask task = this.uploadTask;
        if (task.presenter.presenter.isViewAttached()) {
            CropAvatarActivity activity = (CropAvatarActivity) task.presenter.presenter.getView();
            int errorCode = response.getErrorCode();
            activity.showUploadError(errorCode);
        }
    }
}
