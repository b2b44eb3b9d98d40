package com.jaltatia.skylight.feature.play.download;

import b0.a_2;
import b0.d;

import com.bumptech.glide.Priority;

import e0.b_2;

import j.e;

import l.m_2;

/**
 * Overrides only narrow the return type to GlideOptions so that chained calls keep this class.
 */
public final class GlideOptions extends d implements Cloneable {

    /**
     * Public entry that GlideRequests.t uses to wrap plain options in this class.
     */
    public final GlideOptions applyOptions(a_2 requestOptions) {
        return (GlideOptions) super.a(requestOptions);
    }

    @Override
    public final a_2 a(a_2 requestOptions) {
        return (GlideOptions) super.a(requestOptions);
    }

    @Override
    public final a_2 b() {
        return (GlideOptions) super.b();
    }

    @Override
    public final a_2 c_3() {
        return (GlideOptions) super.c_3();
    }

    /**
     * clone gives the same result as c_3.
     */
    @Override
    public final Object clone() {
        return (GlideOptions) super.c_3();
    }

    @Override
    public final a_2 d(Class resourceClass) {
        return (GlideOptions) super.d(resourceClass);
    }

    @Override
    public final a_2 e(m_2 strategy) {
        return (GlideOptions) super.e(strategy);
    }

    @Override
    public final a_2 f(s.m_2 downsampleStrategy) {
        return (GlideOptions) super.f(downsampleStrategy);
    }

    @Override
    public final a_2 g() {
        return (GlideOptions) super.g();
    }

    /**
     * Sets v directly and returns this without calling the superclass.
     */
    @Override
    public final a_2 i() {
        v = true;
        return this;
    }

    @Override
    public final a_2 j() {
        return (GlideOptions) super.j();
    }

    @Override
    public final a_2 k() {
        return (GlideOptions) super.k();
    }

    @Override
    public final a_2 l() {
        return (GlideOptions) super.l();
    }

    @Override
    public final a_2 n(int width, int height) {
        return (GlideOptions) super.n(width, height);
    }

    @Override
    public final a_2 o() {
        return (GlideOptions) super.o();
    }

    @Override
    public final a_2 p(Priority priority) {
        return (GlideOptions) super.p(priority);
    }

    @Override
    public final a_2 s(e key, Object value) {
        return (GlideOptions) super.s(key, value);
    }

    @Override
    public final a_2 t(b_2 signature) {
        return (GlideOptions) super.t(signature);
    }

    /**
     * Ignores its argument and always passes true.
     */
    @Override
    public final a_2 u(boolean skipCache) {
        return (GlideOptions) super.u(true);
    }

    /**
     * Applies the transformation through v with true, not through super.x.
     */
    @Override
    public final a_2 x(s.d transformation) {
        return (GlideOptions) v(transformation, true);
    }

    @Override
    public final a_2 z() {
        return (GlideOptions) super.z();
    }

}
