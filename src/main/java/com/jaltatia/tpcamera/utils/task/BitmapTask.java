package com.jaltatia.tpcamera.utils.task;

import android.graphics.Bitmap;

/**
 * Loads a picture off the main thread and hands it over on the main thread.
 */
public abstract class BitmapTask extends BaseAsyncTask<Void, Void, Bitmap> {

    protected abstract Bitmap loadBitmap();

    protected void onBitmapLoaded(Bitmap bitmap) {
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }
}
