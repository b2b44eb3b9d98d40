/*
 * Draws one picture through a matrix the view keeps itself: fit centres the drawable inside the
 * view, and a matrix given to setImageBitmap is applied as it is. Double tap and drag then change
 * that matrix. getScale measures zoom against the fitted scale, so 1 means fitted whatever the
 * sizes. A size change, a turn of the screen and every zoomTo start again from the fitted matrix.
 */
package com.jaltatia.widget.imageTouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The older recording player's picture: fitted into the view, or shown with the matrix that it had
 * before the frame changed, so zoom and pan survive new frames. Scale, scroll and double tap can be
 * switched off; a single tap goes to the EmptyViewSingleTapListener.
 */
public class ImageViewTouch extends AppCompatImageView {

    public interface EmptyViewSingleTapListener {
        void onEmptyViewTap();
    }

    /**
     * ImageView keeps its own copy of the matrix, so each change to this one is followed by
     * setImageMatrix.
     */
    public final Matrix displayMatrix = new Matrix();
    public boolean doubleTapEnabled = true;
    public boolean scaleEnabled = true;
    public boolean scrollEnabled = true;
    public boolean portrait = true;
    public EmptyViewSingleTapListener emptyViewSingleTapListener;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (emptyViewSingleTapListener != null) {
                    emptyViewSingleTapListener.onEmptyViewTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapEnabled && scaleEnabled) {
                    // Toggles between fitted and double: at a scale of 1 or below it zooms to 2,
                    // and above 1 it goes back to 1.
                    zoomTo(getScale() > 1 ? 1 : 2, 0);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollEnabled && getScale() > 1) {
                    // distanceX and distanceY are the last position minus the new one, so they are
                    // negated to move the picture with the finger; dragging does this only while
                    // zoomed past fitted.
                    displayMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(displayMatrix);
                }
                return true;
            }
        });
    }

    /** Shows the bitmap with the given matrix, or fitted into the view when it is null. */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        super.setImageBitmap(bitmap);
        if (matrix != null) {
            displayMatrix.set(matrix);
            setImageMatrix(displayMatrix);
        } else {
            fit();
        }
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(displayMatrix);
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setEmptyViewSingleTapListener(EmptyViewSingleTapListener listener) {
        emptyViewSingleTapListener = listener;
    }

    /** A turn of the screen: the picture is fitted anew. */
    public void setIsPotrait(boolean portrait) {
        this.portrait = portrait;
        fit();
    }

    /** Scales to the given zoom (1 = fitted) around the view's center. */
    public void zoomTo(float scale, float durationMs) {
        // Starting from the fitted matrix drops any earlier pan and zoom, so the result depends
        // only on scale.
        fit();
        displayMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(displayMatrix);
    }

    public float getScale() {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        RectF fitted = fittedRect();
        // Example: a 400x300 picture in an 800x600 view fits at 2, with a fitted width of 800.
        // After a double tap MSCALE_X is 4, so this returns 4 / 2 = 2. Before layout or without a
        // drawable it returns 1.
        return fitted == null ? 1 : values[Matrix.MSCALE_X] / (fitted.width() / getDrawable().getIntrinsicWidth());
    }

    private RectF fittedRect() {
        if (getDrawable() == null || getWidth() == 0) {
            return null;
        }
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()), target, Matrix.ScaleToFit.CENTER);
        RectF fitted = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        fit.mapRect(fitted);
        return fitted;
    }

    private void fit() {
        // Reset first, so that without a drawable or a size the matrix is identity rather than an
        // old zoom.
        displayMatrix.reset();
        if (getDrawable() != null && getWidth() > 0) {
            displayMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(displayMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the old matrix meaningless, so the picture is fitted again and any zoom
        // is lost.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Consumes every event, so the view keeps getting the rest of each gesture after
        // ACTION_DOWN, which the detector needs.
        return true;
    }
}
