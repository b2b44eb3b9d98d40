/*
 * Configures the app-wide Glide setup: every request starts with centerInside scaling and caches
 * both the original data and the decoded result on disk, and ImageInfo models load as InputStreams
 * through ThumbnailImageLoader.
 */
package com.jaltatia.skylight.feature.play.download;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

public class CustomGlideModule extends AppGlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // These only seed the options each request starts from, so a single request can still
        // override them.
        builder.setDefaultRequestOptions(new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }


    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Replaces any ImageInfo-to-InputStream loader and clears the registry's loader cache.
        registry.replace(ImageInfo.class, InputStream.class, new ThumbnailImageLoader.Factory());
    }
}
