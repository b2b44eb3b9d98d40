/*
 * Abstract surface view base that hands its lifecycle to an MvpDelegateImpl. Attach, detach, save
 * and restore calls go to the delegate, which is created on first use. The presenter field is read
 * and written through getPresenter and setPresenter. ButterKnife binds the view after inflation
 * and again on each attach.
 */
package com.jaltatia.skylight.feature.play.ptz.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import mvp.MvpPresenter;
import mvp.MvpView;

import butterknife.ButterKnife;

import mvpdelegate.MvpDelegateOwner;
import delegate.MvpDelegate;
import delegate.MvpDelegateImpl;

import com.jaltatia.widget.surfaceView.GestureSurfaceView;

public abstract class MvpSurfaceView<V extends MvpView, P extends MvpPresenter> extends GestureSurfaceView implements MvpView, MvpDelegateOwner<V, P> {
    public MvpDelegateImpl<V, P> mvpDelegate;
    public P presenter;

    public MvpSurfaceView(Context context) {
        super(context);
    }

    public MvpSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Parcelable saveViewState() {
        // super reaches the platform's own state saving; calling this class's onSaveInstanceState
        // here would route back into the delegate.
        return super.onSaveInstanceState();
    }

    @Override
    public final void restoreViewState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @NonNull
    public MvpDelegate<V, P> getMvpDelegate() {
        // Created on first use and then kept, so every lifecycle call shares one delegate.
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegateImpl(this, this);
        }

        return mvpDelegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // Unchecked cast that holds only when the subclass implements V, as LiveVideoSurfaceView
        // does with LiveVideoView.
        return (V) this;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding is repeated here as well as in onFinishInflate, so a view that is attached again
        // is bound again.
        ButterKnife.bind(this, this);
        getMvpDelegate().onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getMvpDelegate().onDetachedFromWindow();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        getMvpDelegate().onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        return getMvpDelegate().onSaveInstanceState();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }
}
