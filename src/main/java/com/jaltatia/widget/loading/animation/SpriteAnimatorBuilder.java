package com.jaltatia.widget.loading.animation;

import android.view.animation.Interpolator;

import com.jaltatia.widget.loading.sprite.Sprite;

/**
 * What a sprite's animator is built from: the sprite it animates, its duration and interpolator.
 */
public class SpriteAnimatorBuilder {
    public Sprite sprite;
    public long duration;
    public Interpolator interpolator;
}
