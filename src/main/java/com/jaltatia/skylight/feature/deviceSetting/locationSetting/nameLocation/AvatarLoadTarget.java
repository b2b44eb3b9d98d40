/*
 * Finishes the naming screen once the circular avatar preview has loaded. It clears the error bar
 * and loading view, then returns the location name under result code 1005.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import resource.ResourceCallback;

public final class AvatarLoadTarget extends ResourceCallback {
    public final NameLocationActivity activity;

    public AvatarLoadTarget(NameLocationActivity nameLocationActivity) {
        this.activity = nameLocationActivity;
    }

    @Override
    public void onResourceReady(Object resource) {
        Drawable drawable = (Drawable) resource;
        this.activity.mErrorBar.hideIfShown();
        this.activity.mLoadingView.hide();
        Intent intent = new Intent();
        // The name is trimmed here, so surrounding spaces never reach the caller.
        intent.putExtra("locationName", this.activity.mLocationNameEt.getText().toString().trim());
        this.activity.setResult(1005, intent);
        this.activity.finishWithAnim(0);
    }
}
