/*
 * Turns a finished crop into the activity's result, returned under result code 1003. A cropped
 * file under 102400 bytes is returned as is. A larger one is first resized and re-encoded as PNG
 * by ImageCompressor into a Compressor folder in the cache directory. Either path ends the
 * activity, while an error only hides the loading view.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.callbacks2.PageRenderCallback;

import image.io.ImageCompressor;

import java.io.File;

public final class CropResultCallback implements PageRenderCallback {
    public final CropAvatarActivity activity;

    public CropResultCallback(CropAvatarActivity cropAvatarActivity) {
        this.activity = cropAvatarActivity;
    }

    @Override // app.callbacks2.PageRenderCallback
    public void onPageLoaded(Uri uri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        this.activity.mLoadingView.setVisibility(View.GONE);
        // uri.getPath() must be non-null here, since new File(null) throws NullPointerException.
        File file = new File(uri.getPath());
        if (((double) file.length()) < 102400.0d) {
            Intent intent = new Intent();
            // This is the same extra key that NameLocationActivity.initViews reads from its own
            // launching intent.
            intent.putExtra("device_avatar_output_uri", Uri.fromFile(file));
            this.activity.setResult(1003, intent);
            this.activity.finishWithAnim(0);
            return;
        }
        // Shrink both sides by the same factor so the result lands near 100 KB
        double ceil = Math.ceil(Math.sqrt(((double) file.length()) / 102400.0d));
        ImageCompressor imageCompressor = new ImageCompressor();
        imageCompressor.maxWidth = 612.0f;
        imageCompressor.maxHeight = 816.0f;
        imageCompressor.compressFormat = Bitmap.CompressFormat.JPEG;
        imageCompressor.bitmapConfig = Bitmap.Config.ARGB_8888;
        imageCompressor.quality = 80;
        imageCompressor.context = this.activity;
        imageCompressor.directory = this.activity.getCacheDir().getPath() + File.separator + "Compressor";
        // The divisor scales the crop's reported size. For example, a 409600-byte crop of
        // 1200x1600 gives ceil(sqrt(4)) = 2, so the limits become 600x800. A 153600-byte crop
        // gives ceil(sqrt(1.5)) = ceil(1.22) = 2 as well.
        imageCompressor.maxWidth = (int) (((double) imageWidth) / ceil);
        imageCompressor.maxHeight = (int) (((double) imageHeight) / ceil);
        imageCompressor.quality = 90;
        imageCompressor.compressFormat = Bitmap.CompressFormat.PNG;
        File compressToFile = imageCompressor.compressToFile(file);
        this.activity.mLoadingView.hide();
        Intent intent = new Intent();
        intent.putExtra("device_avatar_output_uri", Uri.fromFile(compressToFile));
        this.activity.setResult(1003, intent);
        this.activity.finishWithAnim(0);
    }

    @Override // app.callbacks2.PageRenderCallback
    public void onError(Throwable throwable) {
        this.activity.mLoadingView.setVisibility(View.GONE);
    }
}
