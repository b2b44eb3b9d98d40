package com.jaltatia.skylight.feature.play.download;

import android.content.Context;

import eventbus.EditPasswordCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import l.m_2;

import p.c0_2;
import p.e0_2;
import p.k0_2;

import s.u_2;

import z.a_2;

/**
 * Glide module that sets the default request options and registers ThumbnailImageLoader for
 * ImageInfo models.
 */
public class CustomGlideModule extends a_2 {
    @Override
    public final void b(Context context, GlideBuilder builder) {

        b0.d options = new b0.d();
        options = (b0.d) options.q(s.m_2.a,
                new u_2(), true);
        options = (b0.d) options.e(m_2.a);
        builder.l = new EditPasswordCallback(options, 3);
    }


    @Override
    public final void a(Context context, Glide glide, Registry registry) {
        ThumbnailImageLoader.Factory factory = new ThumbnailImageLoader.Factory();
        e0_2 modelRegistry = registry.a;
        // Locks the model registry first and then the loader registry inside it. Any other code
        // taking both locks must use the same order.
        synchronized (modelRegistry) {
            k0_2 loaderRegistry = modelRegistry.a;
            ArrayList entries;
            synchronized (loaderRegistry) {
                entries = loaderRegistry.f();
                // Adds the ImageInfo-to-InputStream factory after the entries read into the list
                // above.
                loaderRegistry.a(ImageInfo.class, InputStream.class, factory);
            }
            for (c0_2 entry : (ArrayList<c0_2>) entries) {
                entry.getClass();
            }
            ((HashMap) modelRegistry.b.d).clear();
        }
    }
}
