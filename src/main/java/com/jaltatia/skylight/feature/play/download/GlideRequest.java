package com.jaltatia.skylight.feature.play.download;

import android.content.Context;
import android.net.Uri;

import b0.a_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import e0.b_2;

import j.e;

import l.m_2;

import s.d;

/**
 * Overrides narrow return types to GlideRequest so chained calls keep this class.
 */
@SuppressWarnings("unchecked")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    public GlideRequest(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder B_2(a_2 requestOptions) {
        return (GlideRequest) super.B_2(requestOptions);
    }

    @Override
    public final RequestBuilder C_2() {
        return (GlideRequest) super.C_2();
    }

    @Override
    public final RequestBuilder G(Uri uri) {
        H = uri;
        J = true;
        return this;
    }

    @Override
    public final RequestBuilder H(Object model) {
        H = model;
        J = true;
        return this;
    }

    @Override
    public final RequestBuilder I(String string) {
        H = string;
        J = true;
        return this;
    }

    @Override
    public final a_2 a(a_2 requestOptions) {
        // a maps to B_2. c_3 and clone both map to C_2, so all three share one code path.
        return (GlideRequest) super.B_2(requestOptions);
    }

    @Override
    public final a_2 c_3() {
        return (GlideRequest) super.C_2();
    }

    @Override
    public final Object clone() {
        return (GlideRequest) super.C_2();
    }

    @Override
    public final a_2 d(Class resourceClass) {
        return (GlideRequest) super.d(resourceClass);
    }

    @Override
    public final a_2 e(m_2 strategy) {
        return (GlideRequest) super.e(strategy);
    }

    @Override
    public final a_2 f(s.m_2 downsampleStrategy) {
        return (GlideRequest) super.f(downsampleStrategy);
    }

    @Override
    public final a_2 g() {
        return (GlideRequest) super.g();
    }

    @Override
    public final a_2 j() {
        return (GlideRequest) super.j();
    }

    @Override
    public final a_2 k() {
        return (GlideRequest) super.k();
    }

    @Override
    public final a_2 l() {
        return (GlideRequest) super.l();
    }

    @Override
    public final a_2 n(int width, int height) {
        return (GlideRequest) super.n(width, height);
    }

    @Override
    public final a_2 o() {
        return (GlideRequest) super.o();
    }

    @Override
    public final a_2 p(Priority priority) {
        return (GlideRequest) super.p(priority);
    }

    @Override
    public final a_2 s(e key, Object value) {
        return (GlideRequest) super.s(key, value);
    }

    @Override
    public final a_2 t(b_2 signature) {
        return (GlideRequest) super.t(signature);
    }

    @Override
    public final a_2 u(boolean skipCache) {
        // Passes skipCache through unchanged, whereas GlideOptions.u always passes true.
        return (GlideRequest) super.u(skipCache);
    }

    @Override
    public final a_2 x(d transformation) {
        // Applies the transformation through v with true, not through super.x.
        return (GlideRequest) v(transformation, true);
    }

    @Override
    public final a_2 z() {
        return (GlideRequest) super.z();
    }

}
