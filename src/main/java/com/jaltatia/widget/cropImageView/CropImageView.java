package com.jaltatia.widget.cropImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks2.PageRenderCallback;
import app.crop.CropCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a picture under a square crop frame in the middle of the view. The picture is moved and
 * scaled with a matrix, never smaller than needed to cover the frame (setImageToWrapCropBounds
 * puts it back), and cropAndSaveImage writes the framed part to the output uri.
 */
public class CropImageView extends AppCompatImageView {

    /** The frame's side as a share of the view's smaller side. */
    private static final float FRAME_SHARE = 0.8f;
    private static final float MAX_SCALE_MULTIPLIER = 10f;
    private static final int MAX_BITMAP_SIDE = 2048;

    public final Matrix currentImageMatrix = new Matrix();
    public final RectF cropRect = new RectF();
    public final float[] currentImageCorners = new float[8];
    public final float[] currentImageCenter = new float[2];
    public Bitmap bitmap;
    public Uri outputUri;
    public CropCallback transformImageListener;
    public float minScale = 1f;
    public float maxScale = 1f;
    public Runnable wrapCropBoundsRunnable = this::setImageToWrapCropBounds;
    public Runnable zoomRunnable;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(CropCallback listener) {
        this.transformImageListener = listener;
    }

    /**
     * Loads the picture (scaled down to at most 2048 pixels a side) and keeps where to save the
     * crop. As with uCrop, whose load runs in the background, the listener hears of the result
     * later on the view's thread (onLoadComplete, or onLoadFailure for what is not a picture), so
     * a caller may set up its screen after this call.
     */
    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_BITMAP_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            final Exception error = new IllegalArgumentException("Not a picture: " + inputUri);
            post(() -> {
                if (transformImageListener != null) {
                    transformImageListener.onLoadFailure(error);
                }
            });
            return;
        }
        setImageBitmap(bitmap);
        placeImage();
        post(() -> {
            if (transformImageListener != null) {
                transformImageListener.onLoadComplete();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeImage();
    }

    /** Centers the frame in the view and the picture on the frame, just covering it. */
    private void placeImage() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * FRAME_SHARE;
        cropRect.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        maxScale = minScale * MAX_SCALE_MULTIPLIER;
        currentImageMatrix.reset();
        currentImageMatrix.postScale(minScale, minScale);
        currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                cropRect.centerY() - bitmap.getHeight() * minScale / 2);
        applyMatrix();
    }

    private void applyMatrix() {
        if (bitmap != null) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float[] corners = {0, 0, w, 0, w, h, 0, h};
            currentImageMatrix.mapPoints(currentImageCorners, corners);
            currentImageMatrix.mapPoints(currentImageCenter, new float[]{w / 2, h / 2});
        }
        setImageMatrix(currentImageMatrix);
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        currentImageMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void postTranslate(float dx, float dy) {
        currentImageMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** Scales by factor around a point, as far as the scale limits allow. */
    public void postScale(float factor, float px, float py) {
        float target = Math.max(minScale, Math.min(maxScale, getCurrentScale() * factor));
        float applied = target / getCurrentScale();
        currentImageMatrix.postScale(applied, applied, px, py);
        applyMatrix();
        if (transformImageListener != null) {
            transformImageListener.onScale(target);
        }
    }

    public void postRotate(float degrees, float px, float py) {
        currentImageMatrix.postRotate(degrees, px, py);
        applyMatrix();
        if (transformImageListener != null) {
            transformImageListener.onRotate(degrees);
        }
    }

    /** Scales to an absolute scale around a point. */
    public void zoomImage(float scale, float px, float py) {
        postScale(scale / getCurrentScale(), px, py);
    }

    /** The frame's corners, seen in the picture's own pixels. */
    private float[] frameInBitmap() {
        Matrix inverse = new Matrix();
        currentImageMatrix.invert(inverse);
        float[] frame = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(frame);
        return frame;
    }

    /** The smallest upright box around the frame in the picture's own pixels: left, top, right, bottom. */
    private float[] frameBoundsInBitmap() {
        float[] f = frameInBitmap();
        return new float[]{Math.min(Math.min(f[0], f[2]), Math.min(f[4], f[6])),
                Math.min(Math.min(f[1], f[3]), Math.min(f[5], f[7])),
                Math.max(Math.max(f[0], f[2]), Math.max(f[4], f[6])),
                Math.max(Math.max(f[1], f[3]), Math.max(f[5], f[7]))};
    }

    /** Whether the picture covers the whole frame. */
    public boolean isImageWrapCropBounds(float[] imageCorners) {
        float[] frame = frameInBitmap();
        for (int i = 0; i < frame.length; i += 2) {
            if (frame[i] < -0.5f || frame[i] > bitmap.getWidth() + 0.5f || frame[i + 1] < -0.5f || frame[i + 1] > bitmap.getHeight() + 0.5f) {
                return false;
            }
        }
        return true;
    }

    /** Moves (and if needed scales) the picture back so that it covers the whole frame. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || isImageWrapCropBounds(currentImageCorners)) {
            return;
        }
        if (getCurrentScale() < minScale) {
            zoomImage(minScale, cropRect.centerX(), cropRect.centerY());
        }
        float[] b = frameBoundsInBitmap();
        float grow = Math.max((b[2] - b[0]) / bitmap.getWidth(), (b[3] - b[1]) / bitmap.getHeight());
        if (grow > 1f) {
            postScale(grow, cropRect.centerX(), cropRect.centerY());
            b = frameBoundsInBitmap();
        }
        float dx = b[0] < 0 ? -b[0] : b[2] > bitmap.getWidth() ? bitmap.getWidth() - b[2] : 0;
        float dy = b[1] < 0 ? -b[1] : b[3] > bitmap.getHeight() ? bitmap.getHeight() - b[3] : 0;
        float[] shift = {dx, dy};
        currentImageMatrix.mapVectors(shift);
        postTranslate(-shift[0], -shift[1]);
    }

    /** Writes the framed part of the picture to the output uri and reports where it lay in the picture. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, PageRenderCallback callback) {
        try {
            float[] frame = frameBoundsInBitmap();
            int left = Math.max(0, Math.round(frame[0]));
            int top = Math.max(0, Math.round(frame[1]));
            int right = Math.min(bitmap.getWidth(), Math.round(frame[2]));
            int bottom = Math.min(bitmap.getHeight(), Math.round(frame[3]));
            int side = Math.max(1, Math.round(cropRect.width() / getCurrentScale()));
            Bitmap cropped = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Matrix drawMatrix = new Matrix(currentImageMatrix);
            drawMatrix.postTranslate(-cropRect.left, -cropRect.top);
            drawMatrix.postScale(side / cropRect.width(), side / cropRect.height());
            new Canvas(cropped).drawBitmap(bitmap, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            try (OutputStream out = openOutput(outputUri)) {
                cropped.compress(format, 90, out);
            }
            callback.onPageLoaded(outputUri, left, top, right - left, bottom - top);
        } catch (Exception | OutOfMemoryError e) {
            callback.onError(e);
        }
    }

    /** A file uri is written directly (as uCrop does), any other through the content resolver. */
    private OutputStream openOutput(Uri uri) throws java.io.IOException {
        if ("file".equals(uri.getScheme())) {
            return new java.io.FileOutputStream(uri.getPath());
        }
        return getContext().getContentResolver().openOutputStream(uri);
    }
}
