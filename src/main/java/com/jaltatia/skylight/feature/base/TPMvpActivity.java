/*
 * Activity base that passes MVP lifecycle work to a lazily created MvpDelegateImpl, built with
 * this activity as both host and view. The delegate gets onCreate, onPostCreate, onDestroy and
 * onSaveInstanceState, each after the superclass call. The other callbacks only call
 * getMvpDelegate().getClass(), which builds the delegate if it does not exist yet. The presenter
 * is whatever setPresenter stored, and getMvpView returns this activity cast to V.
 */
package com.jaltatia.skylight.feature.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import mvp.MvpPresenter;
import mvp.MvpView;

import delegate.MvpDelegateImpl;
import delegate.MvpHost;

/**
 * An activity that forwards its lifecycle callbacks to an {@link MvpDelegateImpl}
 * bound to an {@link MvpPresenter} instance.
 */
public abstract class TPMvpActivity<V extends MvpView, P extends MvpPresenter>
        extends TPActivity implements MvpView, MvpHost<V, P> {

    public P presenter;
    public MvpDelegateImpl mvpDelegate;

    /**
     * Built by whichever callback asks first, then reused for the life of the activity.
     */
    public final MvpDelegateImpl getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegateImpl(this, this);
        }
        return mvpDelegate;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public V getMvpView() {
        //noinspection unchecked
        return (V) this;
    }

    @NonNull
    @Override
    public P getPresenter() {
        // Returns the field as stored, which is null until setPresenter has been called.
        return presenter;
    }

    @Override
    public final void onContentChanged() {
        super.onContentChanged();
        getMvpDelegate().getClass();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after TPActivity.onCreate, so setupContent, the crash check and ButterKnife.bind come
        // first.
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        // This override is final; TPActivity's initViews and initData run inside super, before the
        // delegate's onPostCreate.
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        getMvpDelegate().getClass();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().getClass();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().getClass();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().getClass();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        getMvpDelegate().getClass();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

}
