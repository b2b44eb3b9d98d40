/*
 * Applies skinnable images to a view whose kind is fixed by viewType: 0 treats the view as a
 * CompoundButton with a button drawable and button tint, and any other value as an ImageView with
 * android:src and srcCompat. Loading reads the ids from the view's attributes. Applying then
 * filters them, stores the filtered ids back and sets whatever drawables resolve.
 */
package skin.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.widget.CompoundButtonCompat;

import resource.compat.ResourceCodec;
import skinres.SkinStyleable;

public final class CompoundViewHelper extends SkinResourceUtils {
    public final View view;
    public final int viewType;
    public int backgroundResId = 0;
    /**
     * For viewType 0 this is a tint list id; for image views it holds the srcCompat drawable id.
     */
    public int tintResId = 0;

    public CompoundViewHelper(final View view, final int viewType) {
        this.viewType = viewType;
        this.view = view;
    }

    public void loadFromAttributes(final AttributeSet attrs, final int defStyleAttr) {
        switch (viewType) {
            case 0:
            {
                // The view must really be a CompoundButton here, or the cast throws.
                final Context context = ((CompoundButton) view).getContext();
                final TypedArray a = context.obtainStyledAttributes(attrs, SkinStyleable.CompoundButton, defStyleAttr, 0);
                try {
                    // Each id is taken only when its attribute is present, keeping any earlier
                    // value otherwise.
                    if (a.hasValue(SkinStyleable.CompoundButton_android_button)) {
                        backgroundResId = a.getResourceId(SkinStyleable.CompoundButton_android_button, 0);
                    }
                    if (a.hasValue(SkinStyleable.CompoundButton_buttonTint)) {
                        tintResId = a.getResourceId(SkinStyleable.CompoundButton_buttonTint, 0);
                    }
                } finally {
                    a.recycle();
                }
                applyResources();
                break;
            }
            default:{
                TypedArray a = null;
                try {
                     // Both ids are read unconditionally, so a missing attribute resets its id to
                     // 0.
                     a = ((ImageView) view).getContext().obtainStyledAttributes(attrs, SkinStyleable.SkinCompatImageView, defStyleAttr, 0);
                     backgroundResId = a.getResourceId(SkinStyleable.SkinCompatImageView_android_src, 0);
                     tintResId = a.getResourceId(SkinStyleable.SkinCompatImageView_srcCompat, 0);
                } finally {
                    // a stays null if obtainStyledAttributes throws, so recycle is guarded.
                    if (a != null) {
                        a.recycle();
                    }
                }
                applyResources();
            }
        }
    }

    public void applyResources() {
        switch (viewType) {
            case 0:
            {
                backgroundResId = SkinResourceUtils.filterResourceId(backgroundResId);
                final CompoundButton button = (CompoundButton) this.view;
                if (backgroundResId != 0) {
                    button.setButtonDrawable(ResourceCodec.getDrawableCompat(button.getContext(), backgroundResId));
                }
                // Tint is applied independently of the drawable, so a tint alone still takes
                // effect.
                tintResId = SkinResourceUtils.filterResourceId(tintResId);
                if (tintResId != 0) {
                    CompoundButtonCompat.setButtonTintList(button, ResourceCodec.getColorStateListCompat(button.getContext(), tintResId));
                }
                break;
            }
            default: {
                tintResId = SkinResourceUtils.filterResourceId(this.tintResId);
                final ImageView view = (ImageView) this.view;
                // srcCompat takes precedence: with src X and srcCompat Y both set, Y is shown and
                // X is not even filtered; with srcCompat 0, X is used. A drawable that resolves to
                // null leaves the current image.
                if (tintResId != 0) {
                    final Drawable drawable = ResourceCodec.getDrawableCompat(view.getContext(), this.tintResId);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                } else {
                    backgroundResId = SkinResourceUtils.filterResourceId(backgroundResId);
                    if (backgroundResId != 0) {
                        final Drawable drawable = ResourceCodec.getDrawableCompat(view.getContext(), this.backgroundResId);
                        if (drawable != null) {
                            view.setImageDrawable(drawable);
                        }
                    }
                }
            }
        }
    }
}
