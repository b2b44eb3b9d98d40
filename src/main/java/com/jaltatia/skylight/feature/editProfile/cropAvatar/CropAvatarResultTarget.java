/*
 * Glide target that finishes the crop screen once the uploaded avatar has loaded. It hides the
 * error bar and loading view, returns outputUri under avatar_output_uri with RESULT_OK, and closes
 * the screen.
 */
package com.jaltatia.skylight.feature.editProfile.cropAvatar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import resource.ResourceCallback;

public final class CropAvatarResultTarget extends ResourceCallback<Drawable> {
    public final CropAvatarActivity activity;

    public CropAvatarResultTarget(CropAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable drawable) {
        activity.mErrorBar.hideIfShown();
        activity.mLoadingView.setVisibility(View.GONE);

        Intent intent = new Intent();
        // EditAvatarActivity reads this extra when request 3 returns RESULT_OK.
        intent.putExtra("avatar_output_uri", activity.outputUri);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finishWithAnim(CropAvatarActivity.INITIAL_CODE);
    }
}
