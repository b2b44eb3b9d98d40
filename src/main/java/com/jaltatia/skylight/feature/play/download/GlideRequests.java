package com.jaltatia.skylight.feature.play.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import b0.d;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import y.e;
import y.k_2;

/**
 * Request manager whose builders are GlideRequest and whose options are GlideOptions.
 */
@SuppressWarnings("unchecked")
public class GlideRequests extends RequestManager {


    public GlideRequests(Glide glide, e lifecycle,

                         k_2 treeConfig,

                         Context context) {
        super(glide, lifecycle, treeConfig, context);
    }

    @Override
    public final void t(d toSet) {
        // Options that are not already GlideOptions are wrapped, so everything stored here is a
        // GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.t(toSet);
        } else {
            super.t(new GlideOptions().applyOptions(toSet));
        }
    }

    @Override
    public final RequestBuilder j(Class resourceClass) {
        // Every builder created here is a GlideRequest. l calls j directly, so its cast always
        // holds.
        return new GlideRequest<>(c, this, resourceClass, d);
    }

    @Override
    public final RequestBuilder k() {
        return (GlideRequest) super.k();
    }

    @Override
    public final RequestBuilder l() {
        return (GlideRequest) j(Drawable.class);
    }

    @Override
    public final RequestBuilder n(Uri uri) {
        return (GlideRequest) super.n(uri);
    }

    @Override
    public final RequestBuilder o(ImageInfo info) {
        return (GlideRequest) super.o(info);
    }

    @Override
    public final RequestBuilder p(String url) {
        return (GlideRequest) super.p(url);
    }


}
