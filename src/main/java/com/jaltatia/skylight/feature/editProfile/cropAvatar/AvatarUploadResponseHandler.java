/*
 * Reacts to the cloud's answer to an avatar upload from the crop screen. A success starts a new
 * thread that runs AvatarUploadTask with this handler and the response, so the follow-up work
 * leaves the callback thread. A failure hides the crop screen's loading view, and an error passes
 * the response's error code to showUploadError. Both of these first check that the presenter's
 * view is attached and then cast it to CropAvatarActivity, so the presenter must serve that
 * activity.
 */
package com.jaltatia.skylight.feature.editProfile.cropAvatar;

import android.view.View;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.feature.base.BasePresenter;

import java.io.File;

import app.avatar3.AvatarPresenter;
import app.avatar3.AvatarUploadTask;

public final class AvatarUploadResponseHandler extends CloudResponseHandler {

    public final AvatarPresenter presenter;
    public final File cacheFile;

    public AvatarUploadResponseHandler(AvatarPresenter presenter, File cacheFile) {
        this.presenter = presenter;
        this.cacheFile = cacheFile;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        new Thread(new AvatarUploadTask(this, response)).start();
    }

    @Override
    public void onFailure(IOTResponse response) {
        BasePresenter presenter = this.presenter;
        if (presenter.isViewAttached()) {
            CropAvatarActivity activity = (CropAvatarActivity) presenter.getView();
            if (!activity.isFinishing()) {
                activity.mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(IOTResponse response) {
        BasePresenter presenter = this.presenter;
        if (presenter.isViewAttached()) {
            CropAvatarActivity activity = (CropAvatarActivity) presenter.getView();
            int errorCode = response.getErrorCode();
            activity.showUploadError(errorCode);
        }
    }
}
