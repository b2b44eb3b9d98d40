package resource.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hannesdorfmann.mosby3.MosbySavedState;
import com.jaltatia.skylight.feature.play.download.GlideRequests;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import bitmap.BitmapPool;

import codec.ResourceDecoder;
import codec.ResourceEncoder;

import manager.Lifecycle;
import manager.LifecycleListener;
import manager.RequestManagerFactory;
import manager.RequestManagerTreeNode;

import provider.ResourceProvider;

import release.ResourceReleaser;

import transform.ImageTransformer;
import transform.ResourceListener;

/**
 * 多用途实现，由 type 区分具体行为
 */
public final class ResourceCodec implements ParcelableCompatCreatorCallbacks, RequestManagerFactory, ResourceDecoder,
        ResourceEncoder, ResourceReleaser, ImageTransformer, ResourceListener, ResourceProvider, Lifecycle {
    /**
     * Lazily created singleton of type 0. The field is volatile so the double-checked locking in
     * getInstance publishes a fully built object.
     */
    public static volatile ResourceCodec instance;
    public static ResourceCodec sharedInstance;
    public final int type;

    public ResourceCodec(int type) {
        this.type = type;
    }

    /**
     * Forces the singleton to exist, then prefers the cached color list's default color over the
     * resource lookup.
     */
    public static int getColor(Context context, int resId) {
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
        // Both branches are the same except for the last fallback: AppCompatResources when compat
        // vectors are enabled, otherwise the framework Resources.
        if (AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            ResourceCache cache = ResourceCache.INSTANCE;
            ColorStateList list = cache.getCachedColorStateList(resId);
            // A cached color list for the id takes precedence over a cached drawable and becomes a
            // ColorDrawable of its default color.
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
        if (instance == null) {
            synchronized (ResourceCodec.class) {
                if (instance == null) {
                    instance = new ResourceCodec(0);
                }
            }
        }
        return instance;
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // Opens the file read-only. close() expects this same ParcelFileDescriptor type back.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public void accept(Object o) {}

    @Override
    public void removeListener(LifecycleListener listener) {}

    @Override
    public void addListener(LifecycleListener listener) {
        // Listeners are started immediately and removal does nothing, so this lifecycle behaves as
        // always started.
        listener.onStart();
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        // A null loader falls back to the class loader of MosbySavedState.
        ClassLoader classLoader = loader == null ? MosbySavedState.class.getClassLoader() : loader;
        return new MosbySavedState(parcel, classLoader);
    }

    @Override
    public void onDecodeComplete(Bitmap bitmap, BitmapPool pool) {}

    @Override
    public Object convert(byte[] bytes) {
        // ByteBuffer.wrap is backed by the given array, so later changes to bytes show through the
        // buffer.
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public void close(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }

    @Override
    public Class getDataClass() {
        // Type 7 reports ByteBuffer to match convert. Every other type reports
        // ParcelFileDescriptor to match open and close.
        switch (type) {
            case 7:
                return ByteBuffer.class;
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }

    @Override
    public void onObtainBounds() {}

    @Override
    public Object[] newArray(int size) {
        // Array factory paired with createFromParcel for MosbySavedState.
        return new MosbySavedState[size];
    }

    @Override
    public String toString() {
        switch (type) {
            // Type 9 identifies itself as EmptyConsumer. Other types keep the default Object
            // string.
            case 9:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
