package resource;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for screens that only need the loaded image: it hands the resource to
 * {@link #onResourceReady(Object)} and keeps nothing to clear.
 */
public abstract class ResourceCallback<R> extends CustomTarget<R> {

    public abstract void onResourceReady(R resource);

    @Override
    public final void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
        onResourceReady(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
