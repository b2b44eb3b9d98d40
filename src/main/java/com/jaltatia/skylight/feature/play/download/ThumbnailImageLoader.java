package com.jaltatia.skylight.feature.play.download;

import e0.b_2;

import j.f_2;

import java.util.ArrayDeque;

import p.a0_2;
import p.b0_2;
import p.c0_2;
import p.k0_2;
import p.y_2;
import p.z_2;

public class ThumbnailImageLoader implements b0_2 {
    public final z_2 cache;

    public ThumbnailImageLoader() {
        this(null);
    }

    public ThumbnailImageLoader(z_2 cache) {
        this.cache = cache;
    }

    /**
     * Accepts only data whose file id is set. Data that is not an ImageInfo fails the cast with
     * ClassCastException.
     */
    @Override
    public final boolean a(Object data) {
        return ((ImageInfo)data).getFileId() != null;
    }

    @Override
    public final a0_2 b(Object data, int width, int height, f_2 options) {
        ImageInfo imageInfo = (ImageInfo)data;

        // With a cache, an equal ImageInfo stored earlier replaces the argument, so later loads
        // reuse that first instance. On a miss the argument is stored. A second key is built for
        // that store because the first was already offered back to y_2.d.
        if(cache != null) {
            y_2 key = y_2.a(imageInfo);
            Object cached = cache.a.a(key);
            // return the lookup key to the shared pool
            ArrayDeque queue = y_2.d;
            synchronized (queue) {
                queue.offer(key);
            }
            ImageInfo cacheImageInfo = (ImageInfo) cached;
            if(cacheImageInfo == null) {
                cache.a.d(y_2.a(imageInfo), imageInfo);
            } else {
                imageInfo = cacheImageInfo;
            }
        }

        return new a0_2(new b_2(imageInfo), new ImageFetcher(imageInfo));
    }

    public static class Factory implements c0_2 {
        /**
         * All loaders made by one factory share this cache, so reuse spans them.
         */
        public final z_2 cache = new z_2(500L);

        @Override
        public final b0_2 a(k0_2 loaderFactory) {
            return new ThumbnailImageLoader(cache);
        }
    }
}
