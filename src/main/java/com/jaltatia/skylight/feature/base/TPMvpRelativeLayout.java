/*
 * Relative layout base that binds child views with ButterKnife after inflation and again on every
 * window attach. It forwards attach, detach and saved-state calls to a lazily created
 * ViewMvpDelegateImpl. The public save and restore overrides go through the delegate, while the
 * super-prefixed methods expose RelativeLayout's own save and restore through the MvpViewHost
 * interface. All lifecycle overrides except onAttachedToWindow are final.
 */
package com.jaltatia.skylight.feature.base;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import mvp.MvpPresenter;
import mvp.MvpView;

import butterknife.ButterKnife;

import delegate.MvpViewHost;
import delegate.ViewMvpDelegate;
import delegate.ViewMvpDelegateImpl;

/**
 * A custom RelativeLayout that forwards its lifecycle callbacks to a {@link ViewMvpDelegate}
 * bound to an {@link MvpPresenter} instance.
 */
public abstract class TPMvpRelativeLayout<V extends MvpView, P extends MvpPresenter>
        extends RelativeLayout implements MvpView, MvpViewHost<V, P> {

    public ViewMvpDelegateImpl mvpDelegate;

    public P presenter;

    public TPMvpRelativeLayout(Context context) {
        super(context);
    }

    public TPMvpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPMvpRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        //noinspection unchecked
        return (V) this;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @NonNull
    public ViewMvpDelegate getMvpDelegate() {
        // Built on first call and then reused, so every forwarded callback reaches the same
        // delegate.
        if (mvpDelegate == null) {
            mvpDelegate = new ViewMvpDelegateImpl(this, this);
        }
        return mvpDelegate;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ButterKnife.bind runs on every attach, before the delegate's onAttachedToWindow, and again
        // in onFinishInflate.
        ButterKnife.bind(this, this);
        getMvpDelegate().onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getMvpDelegate().onDetachedFromWindow();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The delegate decides the saved state; this layout contributes nothing itself.
        return getMvpDelegate().onSaveInstanceState();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        getMvpDelegate().onRestoreInstanceState(state);
    }

    @Override
    public final void superOnRestoreInstanceState(Parcelable state) {
        // Goes straight to RelativeLayout's restore, skipping the delegate-routed override.
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable superOnSaveInstanceState() {
        // Gives RelativeLayout's own state, without the delegate.
        return super.onSaveInstanceState();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // This bind happens only for XML inflation; a layout created in code relies on the bind
        // done on attach.
        ButterKnife.bind(this, this);
    }

}
