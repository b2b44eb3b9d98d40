/*
 * Builds the twelve sprites of a circle layout: each starts at scale 0 and its animationDelay
 * grows by 100 per index, so sprite 11 starts 1100 after sprite 0.
 */
package com.jaltatia.widget.loading.style;

import com.jaltatia.widget.loading.sprite.CircleLayoutContainer;
import com.jaltatia.widget.loading.sprite.Sprite;

import loading.KeyframeCircleSprite;

public class Circle extends CircleLayoutContainer {

    @Override
    public final Sprite[] createSprites() {
        KeyframeCircleSprite[] sprites = new KeyframeCircleSprite[12];
        for (int i = 0; i < sprites.length; i++) {
            KeyframeCircleSprite circleSprite = new KeyframeCircleSprite();
            circleSprite.setScale(0);
            sprites[i] = circleSprite;
            circleSprite.animationDelay = 100 * i;
        }
        return sprites;
    }

}
