/*
 * A ProgressBar whose indeterminate drawable is a Circle sprite. The sprite is started when the
 * bar is attached or made visible and stopped when it is detached or hidden, so it animates only
 * while it can be seen.
 */
package com.jaltatia.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jaltatia.widget.loading.style.Circle;

/**
 * An indeterminate progress bar drawn by the {@link Circle} sprite, which runs while the view is
 * shown.
 */
public class SpinKitView extends ProgressBar {

    public final Circle sprite = new Circle();

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(sprite);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        sprite.start();
    }

    @Override
    public void onDetachedFromWindow() {
        sprite.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so hiding the parent LoadingView also stops the sprite.
        if (visibility == VISIBLE) {
            sprite.start();
        } else {
            sprite.stop();
        }
    }
}
