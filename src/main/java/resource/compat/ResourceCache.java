package resource.compat;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 资源缓存
 */
public final class ResourceCache {


    /**
     * A single process-wide cache shared by the static lookups in ResourceCodec.
     */
    public static final ResourceCache INSTANCE = new ResourceCache();

    public final Object colorLock = new Object();
    /**
     * Each map has its own lock. Values are weak references, so an entry empties once nothing else
     * holds the resource.
     */
    public final WeakHashMap<Integer,WeakReference<ColorStateList>> colorCache = new WeakHashMap<>();
    public final Object drawableLock = new Object();
    public final WeakHashMap<Integer,WeakReference<Drawable>> drawableCache = new WeakHashMap<>();


    /** Starts empty: an entry exists only once a resource has been put in. */
    public ResourceCache() {
    }

    public final void putColorStateList(int resId, ColorStateList list) {
        synchronized (colorLock) {
            colorCache.put(resId, new WeakReference<>(list));
        }
    }

    public final void putDrawable(int resId, Drawable drawable) {
        synchronized (drawableLock) {
            drawableCache.put(resId, new WeakReference<>(drawable));
        }
    }

    /** The cached color list of the id, or null (the caller then reads the resource). */
    public final ColorStateList getCachedColorStateList(int resId) {
        ColorStateList drawable = null;
        WeakReference<ColorStateList> ref;
        // The lock covers only the map read and removal.
        synchronized (colorLock) {
            ref = colorCache.get(resId);
            if (ref != null) {
                drawable = ref.get();
                // A reference that has been cleared drops its entry, so stale ids are removed on
                // lookup.
                if (drawable == null) {
                    colorCache.remove(resId);
                }
            }
        }
        return drawable;
    }

    /** The cached drawable of the id, or null (the caller then reads the resource). */
    public final Drawable getCachedDrawable(int resId) {
        Drawable cd = null;
        WeakReference<Drawable> cdr;
        // Same scheme as the color cache: lock only around map access, and cleared entries are
        // removed when they are looked up.
        synchronized (drawableLock) {
            cdr = drawableCache.get(resId);
            if (cdr != null) {
                cd = cdr.get();
                if (cd == null) {
                    drawableCache.remove(resId);
                }
            }
        }
        return cd;
    }


}
