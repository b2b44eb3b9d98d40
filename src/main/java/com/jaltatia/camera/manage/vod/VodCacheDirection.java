/*
 * Two cache directions, left and right, each holding an int key.
 */
package com.jaltatia.camera.manage.vod;

/**
 * 缓存方向，包含：0：左，1：右
 */
public enum VodCacheDirection {
    LEFT(0), RIGHT(1);

    private int key;

    VodCacheDirection(int key) {
        this.key = key;
    }
}
