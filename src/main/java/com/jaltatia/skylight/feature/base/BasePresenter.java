package com.jaltatia.skylight.feature.base;

import androidx.annotation.UiThread;

import mvp.MvpPresenter;
import mvp.MvpView;

import java.lang.ref.WeakReference;

/**
 * Base presenter that keeps its view only through a weak reference, so the presenter never keeps a
 * view alive by itself.
 */
public abstract class BasePresenter<V extends BaseView> implements MvpPresenter {

    public WeakReference<V> viewRef;

    public final void attachView(MvpView view) {
        viewRef = new WeakReference<>((V) view);
    }

    public final boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @UiThread
    public V getView() {
        // Returns null before attachView and once the view has been collected.
        return viewRef == null ? null : viewRef.get();
    }

    /** Called from the view's onResume; presenters that follow the view's lifecycle override it. */
    public void onResume() {
    }

    /** Called from the view's onPause. */
    public void onPause() {
    }

}
