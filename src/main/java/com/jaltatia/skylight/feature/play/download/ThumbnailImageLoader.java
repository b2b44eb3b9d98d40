/*
 * Glide model loader that turns an ImageInfo into load data for an InputStream, keyed by the
 * ImageInfo itself. Its factory owns one bounded model cache and shares it with every loader it
 * builds. Equal ImageInfo requests therefore resolve to a single stored instance before the
 * fetcher is created.
 */
package com.jaltatia.skylight.feature.play.download;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class ThumbnailImageLoader implements ModelLoader<ImageInfo, InputStream> {
    /**
     * Null when the loader is built with the no-argument constructor; each call then uses its
     * argument as is.
     */
    public final ModelCache<ImageInfo, ImageInfo> cache;

    public ThumbnailImageLoader() {
        this(null);
    }

    public ThumbnailImageLoader(ModelCache<ImageInfo, ImageInfo> cache) {
        this.cache = cache;
    }

    /**
     * Accepts only data whose file id is set.
     */
    @Override
    public final boolean handles(ImageInfo data) {
        return data.getFileId() != null;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(ImageInfo data, int width, int height, Options options) {
        ImageInfo imageInfo = data;

        // With a cache, an equal ImageInfo stored earlier replaces the argument, so later loads
        // reuse that first instance. On a miss the argument is stored.
        if(cache != null) {
            ImageInfo cacheImageInfo = cache.get(imageInfo, 0, 0);
            if(cacheImageInfo == null) {
                cache.put(imageInfo, 0, 0, imageInfo);
            } else {
                imageInfo = cacheImageInfo;
            }
        }

        // ObjectKey compares through ImageInfo.equals and hashCode, so equal infos share Glide's
        // cache entries.
        return new LoadData<>(new ObjectKey(imageInfo), new ImageFetcher(imageInfo));
    }

    public static class Factory implements ModelLoaderFactory<ImageInfo, InputStream> {
        /**
         * Holds at most 500 entries and lives as long as the factory, across every loader built
         * from it.
         */
        public final ModelCache<ImageInfo, ImageInfo> cache = new ModelCache<>(500L);

        @Override
        public final ModelLoader<ImageInfo, InputStream> build(MultiModelLoaderFactory loaderFactory) {
            return new ThumbnailImageLoader(cache);
        }

        @Override
        public final void teardown() {
        }
    }
}
