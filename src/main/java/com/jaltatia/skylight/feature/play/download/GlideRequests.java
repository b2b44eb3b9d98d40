/*
 * Subclasses Glide's RequestManager so request builders come back as GlideRequest and default
 * options are stored as GlideOptions. The as method creates every builder, and the base load and
 * asBitmap methods build through as, so their casts to GlideRequest hold.
 */
package com.jaltatia.skylight.feature.play.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unchecked")
public class GlideRequests extends RequestManager {


    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeConfig, Context context) {
        super(glide, lifecycle, treeConfig, context);
    }

    /**
     * Plain RequestOptions are merged onto a new GlideOptions before being stored, so the stored
     * options always have the subclass type; a GlideOptions passes through unchanged.
     */
    @Override
    protected final synchronized void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(toSet));
        }
    }

    @Override
    public final <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder created here is a GlideRequest. asDrawable calls as directly, so its cast
        // always holds.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public final GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public final GlideRequest<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @Override
    public final GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * ImageInfo models reach the loader registered in CustomGlideModule through this overload.
     */
    @Override
    public final GlideRequest<Drawable> load(Object info) {
        return (GlideRequest<Drawable>) super.load(info);
    }

    @Override
    public final GlideRequest<Drawable> load(String url) {
        return (GlideRequest<Drawable>) super.load(url);
    }


}
