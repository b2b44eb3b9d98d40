/*
 * Reskins a ProgressBar from resource ids read off its attributes: the indeterminate drawable, the
 * progress drawable and the indeterminate tint. Applying filters each id, loads the drawable and
 * passes it through tileDrawable. tileDrawable rebuilds bitmaps as repeating rounded shapes and,
 * for progress layers, wraps them in a horizontal clip so the bar's level controls how much shows.
 * It recurses through layer lists and two kinds of drawable wrapper, caching the reflected wrapper
 * methods in static fields on first use.
 */
package skin.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

import drawablewrapper.DrawableWrapperUtils;
import resource.compat.ResourceCodec;
import skinres.SkinDrawable;
import skinres.SkinStyleable;

public class ProgressBarHelper extends SkinResourceUtils {

// 进度条资源
public final ProgressBar progressBar;
/**
 * Set to the first bitmap tileDrawable meets; later bitmaps do not replace it.
 */
public Bitmap tileBitmap;

public int indeterminateResId = 0;
public int progressResId = 0;
public int tintResId = 0;

public ProgressBarHelper(final ProgressBar view) { this.progressBar = view; }


public void loadFromAttributes(final AttributeSet attrs, final int defStyleAttr) {
    final ProgressBar progressBar = this.progressBar;
    final Context context = progressBar.getContext();
    // Unlike the other helpers, ids are read unconditionally, so missing attributes give 0.
    final TypedArray a = context.obtainStyledAttributes(attrs, SkinStyleable.SkinCompatProgressBar, defStyleAttr, 0);
    indeterminateResId = a.getResourceId(SkinStyleable.SkinCompatProgressBar_android_indeterminateDrawable, 0);
    progressResId = a.getResourceId(SkinStyleable.SkinCompatProgressBar_android_progressDrawable, 0);
    a.recycle();

    // A one-entry attribute array, so the tint id sits at index 0.
    final TypedArray a2 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.indeterminateTint}, defStyleAttr, 0);
    tintResId = a2.getResourceId(0, 0);
    a2.recycle();

    applyResources();
}

public void applyResources() {
    final ProgressBar progressBar = this.progressBar;
    indeterminateResId = SkinResourceUtils.filterResourceId(indeterminateResId);
    if (indeterminateResId != 0) {
        final Drawable indeterminate = ResourceCodec.getDrawableCompat(progressBar.getContext(), indeterminateResId);
        // The new drawable takes the bounds of the bar's current indeterminate drawable, which
        // must exist.
        indeterminate.setBounds(progressBar.getIndeterminateDrawable().getBounds());
        if (indeterminate instanceof AnimationDrawable) {
            final AnimationDrawable animation = (AnimationDrawable) indeterminate;
            final int frameCount = animation.getNumberOfFrames();
            // An animation is rebuilt frame by frame, copying durations and the one-shot flag, so
            // each frame can be tiled with clipping on.
            final AnimationDrawable newAnimation = new AnimationDrawable();
            newAnimation.setOneShot(animation.isOneShot());
            for (int i = 0; i < frameCount; i++) {
                Drawable frame = tileDrawable(animation.getFrame(i), true);
                // Level 10000 is the full level, so a clipped frame shows its whole width instead
                // of nothing.
                frame.setLevel(10000);
                newAnimation.addFrame(frame, animation.getDuration(i));
            }
            newAnimation.setLevel(10000);
            progressBar.setIndeterminateDrawable(newAnimation);
        } else {
            progressBar.setIndeterminateDrawable(indeterminate);
        }
    }
    // The rating bar material drawable is treated as 0, leaving the bar's progress drawable as it
    // is; other ids go through the filter.
    progressResId = progressResId == SkinDrawable.abc_ratingbar_material ? 0 : SkinResourceUtils.filterResourceId(progressResId);
    if (progressResId != 0) {
        Drawable progress = ResourceCodec.getDrawableCompat(progressBar.getContext(), progressResId);
        // The top level is not clipped; inside a layer list the layer ids decide clipping.
        progressBar.setProgressDrawable(tileDrawable(progress, false));
    }
    tintResId = SkinResourceUtils.filterResourceId(tintResId);
    if (tintResId != 0) {
        final ColorStateList colorStateList = ResourceCodec.getColorStateListCompat(progressBar.getContext(), tintResId);
        // The tint applies only to the indeterminate drawable.
        progressBar.setIndeterminateTintList(colorStateList);
    }
}

/**
 * Returns a drawable shaped for a progress bar. Wrappers are unwrapped, their inner drawable tiled
 * recursively and put back, and the wrapper itself returned. Layer lists are rebuilt, bitmaps
 * become tiled shapes, and anything else comes back unchanged.
 */
public final Drawable tileDrawable(Drawable drawable, boolean clip) {
    if (DrawableWrapperUtils.isWrapper(drawable)) {
        // 通过反射取出被包装的drawable，处理后再放回包装里
        Drawable inner = drawable;
        if (DrawableWrapperUtils.wrapperClass != null) {
            // Looked up once and cached in a static field; a failed lookup leaves it null, so the
            // next call tries again.
            if (DrawableWrapperUtils.getWrappedMethod == null) {
                try {
                    (DrawableWrapperUtils.getWrappedMethod = DrawableWrapperUtils.wrapperClass.getDeclaredMethod("getWrappedDrawable")).setAccessible(true);
                } catch (Exception ignored) {
                }
            }
            final Method getWrapped = DrawableWrapperUtils.getWrappedMethod;
            if (getWrapped != null) {
                try {
                    inner = (Drawable) getWrapped.invoke(drawable);
                } catch (Exception ignored) {
                    inner = drawable;
                }
            }
        }
        if (inner != null) {
            final Drawable tiled = tileDrawable(inner, clip);
            if (DrawableWrapperUtils.wrapperClass != null) {
                if (DrawableWrapperUtils.setWrappedMethod == null) {
                    try {
                        (DrawableWrapperUtils.setWrappedMethod = DrawableWrapperUtils.wrapperClass.getDeclaredMethod("setWrappedDrawable", Drawable.class)).setAccessible(true);
                    } catch (Exception ignored) {
                    }
                }
                final Method setWrapped = DrawableWrapperUtils.setWrappedMethod;
                if (setWrapped != null) {
                    try {
                        // The tiled result replaces the inner drawable in place, so control falls
                        // through and the original wrapper is returned.
                        setWrapped.invoke(drawable, tiled);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    } else if (DrawableWrapperUtils.compatWrapperClass != null && DrawableWrapperUtils.compatWrapperClass.isAssignableFrom(drawable.getClass())) {
        // 同上，处理另一种包装类
        Drawable inner = drawable;
        if (DrawableWrapperUtils.compatWrapperClass != null) {
            if (DrawableWrapperUtils.compatGetWrappedMethod == null) {
                try {
                    (DrawableWrapperUtils.compatGetWrappedMethod = DrawableWrapperUtils.compatWrapperClass.getDeclaredMethod("getWrappedDrawable")).setAccessible(true);
                } catch (Exception ignored) {
                }
            }
            final Method getWrapped = DrawableWrapperUtils.compatGetWrappedMethod;
            if (getWrapped != null) {
                try {
                    inner = (Drawable) getWrapped.invoke(drawable);
                } catch (Exception ignored) {
                    inner = drawable;
                }
            }
        }
        if (inner != null) {
            final Drawable tiled = tileDrawable(inner, clip);
            if (DrawableWrapperUtils.compatWrapperClass != null) {
                if (DrawableWrapperUtils.compatSetWrappedMethod == null) {
                    try {
                        (DrawableWrapperUtils.compatSetWrappedMethod = DrawableWrapperUtils.compatWrapperClass.getDeclaredMethod("setWrappedDrawable", Drawable.class)).setAccessible(true);
                    } catch (Exception ignored) {
                    }
                }
                final Method setWrapped = DrawableWrapperUtils.compatSetWrappedMethod;
                if (setWrapped != null) {
                    try {
                        setWrapped.invoke(drawable, tiled);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    } else if (drawable instanceof LayerDrawable) {
        final LayerDrawable background = (LayerDrawable) drawable;
        final int count = background.getNumberOfLayers();
        final Drawable[] drawables = new Drawable[count];
        for (int i = 0; i < count; i++) {
            int id = background.getId(i);
            // Only progress and secondary progress layers are clipped; e.g. a background layer
            // keeps its full width while the progress layer is wrapped in a ClipDrawable.
            drawables[i] = tileDrawable(background.getDrawable(i), id == android.R.id.progress || id == android.R.id.secondaryProgress);
        }
        final LayerDrawable newBg = new LayerDrawable(drawables);
        // Layer ids are copied so the bar can still find its progress layers in the new list.
        for (int i = 0; i < count; i++) {
            newBg.setId(i, background.getId(i));
        }
        return newBg;
    } else if (drawable instanceof BitmapDrawable) {
        final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (this.tileBitmap == null) {
            this.tileBitmap = tileBitmap;
        }
        // Eight radii give each of the four corners an x and y radius of 5 pixels.
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));
        // The bitmap repeats horizontally, and its edge pixels stretch vertically.
        final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        shapeDrawable.getPaint().setShader(bitmapShader);
        // The bitmap drawable's color filter is carried over to the new shape.
        shapeDrawable.getPaint().setColorFilter(((BitmapDrawable)drawable).getPaint().getColorFilter());
        // Left gravity with horizontal clipping shows a share of the width set by the level, e.g.
        // level 5000 shows the left half.
        return (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
    }
    return drawable;
}
}
