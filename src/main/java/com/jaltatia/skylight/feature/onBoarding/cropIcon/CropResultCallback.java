/*
 * Handles the saved crop: it hides the loading view and passes the file to the naming step, first
 * shrinking files of 100 KB or more. Shrinking divides both crop dimensions by a whole-number
 * factor derived from the file size and writes a PNG into a Compressor folder under the cache
 * directory. Errors are logged and only hide the loading view.
 */
package com.jaltatia.skylight.feature.onBoarding.cropIcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.callbacks2.PageRenderCallback;

import image.io.ImageCompressor;

import requests.RequestHelper;

import java.io.File;

public final class CropResultCallback implements PageRenderCallback {

    public final CropIconFragment fragment;

    public CropResultCallback(CropIconFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageLoaded(Uri output, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        fragment.mLoadingView.setVisibility(View.GONE);
        File file = new File(output.getPath());
        // Files under 102400 bytes go to the naming step unchanged.
        if (file.length() < 1024 * 100) {
            CropIconFragment.navigateToNameLocation(fragment, file);
            return;
        }
        // Images of 100 KB or more are scaled down and recompressed once
        double scaleFactor = Math.ceil(Math.sqrt((double) file.length() / (1024 * 100)));
        Context context = fragment.getContext();
        ImageCompressor compressor = new ImageCompressor();
        compressor.compressFormat = Bitmap.CompressFormat.JPEG;
        compressor.bitmapConfig = Bitmap.Config.ARGB_8888;
        compressor.maxHeight = 816;
        compressor.maxWidth = 612;
        compressor.quality = 80;
        compressor.context = context;
        // The output folder is the cache directory path, a separator, then "Compressor".
        compressor.directory = RequestHelper.buildString(new StringBuilder().append(context.getCacheDir().getPath()), File.separator, "Compressor");
        // These limits overwrite the 816 and 612 set above. The factor is the square root of size
        // over 100 KB, rounded up. A 250 KB file gives about 1.58, rounded up to 2, so a 1000 by
        // 800 crop gets limits of 500 by 400. A file of exactly 100 KB gives 1 and keeps the crop
        // size.
        compressor.maxHeight = (int) (imageHeight / scaleFactor);
        compressor.maxWidth = (int) (imageWidth / scaleFactor);
        // Quality and format also replace the earlier JPEG and 80 settings, so the result is a PNG
        // at quality 90.
        compressor.quality = 90;
        compressor.compressFormat = Bitmap.CompressFormat.PNG;
        CropIconFragment.navigateToNameLocation(fragment, compressor.compressToFile(file));
    }
    @Override
    public void onError(Throwable t) {
        Log.e("CropFragment", t.toString(), t);
        // No navigation happens on error, so the user stays on the crop screen.
        fragment.mLoadingView.setVisibility(View.GONE);
    }
}
