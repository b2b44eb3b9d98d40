/*
 * Static lookups for colors, color lists and drawables that check ResourceCache.INSTANCE before
 * the app's resources. A cached color list for the id always wins, even for drawables, which then
 * become a ColorDrawable of its default color. Otherwise a cached drawable is used, and only then
 * are resources read. Values read from resources are not put into the cache here.
 */
package resource.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * 多用途实现，由 type 区分具体行为
 * Resource lookups that prefer the shared ResourceCache over the app's resources.
 */
public final class ResourceCodec {
    public static volatile ResourceCodec instance;
    public final int type;

    public ResourceCodec(int type) {
        this.type = type;
    }

    public static int getColor(Context context, int resId) {
        // Only ensures the singleton exists; the lookups do not use the returned instance.
        getInstance();
        ColorStateList list = ResourceCache.INSTANCE.getCachedColorStateList(resId);
        return list != null ? list.getDefaultColor() : context.getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        getInstance();
        ColorStateList list = ResourceCache.INSTANCE.getCachedColorStateList(resId);
        return list == null ? context.getResources().getColorStateList(resId) : list;
    }

    public static Drawable getDrawable(Context context, int resId) {
        getInstance();
        Drawable drawable;
        // With compat vectors enabled, resource drawables load through AppCompatResources so
        // vector drawables work on older platforms. Both branches check the cache in the same
        // order.
        if (AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            ResourceCache cache = ResourceCache.INSTANCE;
            ColorStateList list = cache.getCachedColorStateList(resId);
            if (list != null) {
                drawable = new ColorDrawable(list.getDefaultColor());
            } else {
                drawable = cache.getCachedDrawable(resId);
                if (drawable == null) {
                    drawable = AppCompatResources.getDrawable(context, resId);
                }
            }
        } else {
            ResourceCache cache = ResourceCache.INSTANCE;
            ColorStateList list = cache.getCachedColorStateList(resId);
            if (list != null) {
                drawable = new ColorDrawable(list.getDefaultColor());
            } else {
                drawable = cache.getCachedDrawable(resId);
                if (drawable == null) {
                    drawable = context.getResources().getDrawable(resId);
                }
            }
        }
        return drawable;
    }

    public static ResourceCodec getInstance() {
        // Double-checked creation: the field is volatile, so no thread sees a half-built instance.
        // The instance created here always has type 0.
        if (instance == null) {
            synchronized (ResourceCodec.class) {
                if (instance == null) {
                    instance = new ResourceCodec(0);
                }
            }
        }
        return instance;
    }
}
