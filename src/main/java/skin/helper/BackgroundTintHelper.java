/*
 * Keeps a view's background resource id so it can be reapplied under the skin. The id comes from
 * the view's attributes or a setter and is passed through the shared filter. The resolved drawable
 * then becomes the background while the view's padding is kept.
 */
package skin.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import resource.compat.ResourceCodec;
import skinres.SkinStyleable;

public final class BackgroundTintHelper extends SkinResourceUtils {
    public final View view;
    public int backgroundResId = 0;

    public BackgroundTintHelper(final View view) {
        this.view = view;
    }

    public void loadFromAttributes(final AttributeSet attrs, final int defStyleAttr) {
        final Context context = view.getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, SkinStyleable.SkinBackgroundHelper, defStyleAttr, 0);
        try {
            // Only a present attribute overwrites the id, so an earlier value survives a missing
            // one.
            if (a.hasValue(SkinStyleable.SkinBackgroundHelper_android_background)) {
                backgroundResId = a.getResourceId(SkinStyleable.SkinBackgroundHelper_android_background, 0);
            }
        }
        finally {
            a.recycle();
        }
        applyBackground();
    }

    public void setBackgroundResId(int resId) {
        this.backgroundResId = resId;
        applyBackground();
    }

    public void applyBackground() {
        // The filtered id is stored, so an id the filter rejects stays 0 on later calls.
        backgroundResId = SkinResourceUtils.filterResourceId(backgroundResId);
        if (backgroundResId == 0) {
            return;
        }
        final Drawable drawable = ResourceCodec.getDrawableCompat(this.view.getContext(), backgroundResId);
        if (drawable != null) {
            // Setting a background can replace the padding with the drawable's own, so the current
            // padding is saved and restored.
            final int paddingLeft = view.getPaddingLeft();
            final int paddingTop = view.getPaddingTop();
            final int paddingRight = view.getPaddingRight();
            final int paddingBottom = view.getPaddingBottom();
            ViewCompat.setBackground(view, drawable);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}
