package app.live;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives a card's stored preview image and shows it as the card's background: type 0 when the
 * card is bound, 1 when the preview is refreshed.
 */
public final class HeadExitAnimationListener extends CustomTarget<Bitmap> {
    public final LiveItemViewHolder holder;
    public final int type;

    public HeadExitAnimationListener(LiveItemViewHolder holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        holder.bgImageView.setImageBitmap(resource);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        holder.bgImageView.setImageDrawable(placeholder);
    }
}
