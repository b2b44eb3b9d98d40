/*
 * Dialog fragment base that forwards onCreate, onStart, onStop, onDestroyView, onDestroy and
 * onSaveInstanceState to a lazily built MvpDelegateImpl after calling super. It calls the
 * delegate's onViewCreated before super.onViewCreated. The other overridden callbacks only make
 * sure the delegate exists through getDelegate(). Every lifecycle override is final, so subclasses
 * cannot change this order. The presenter comes from setPresenter, and the view is this fragment
 * cast to V.
 */
package com.jaltatia.skylight.feature.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import mvp.MvpPresenter;
import mvp.MvpView;

import delegate.MvpDelegate;
import delegate.MvpDelegateImpl;
import delegate.MvpHost;

public abstract class TPMvpDialogFragment<V extends MvpView, P extends MvpPresenter>
        extends TPDialogFragment implements MvpHost<V, P>, MvpView {

    public MvpDelegateImpl mvpDelegate;
    public P presenter;

    /**
     * Returned as the MvpDelegate interface, while the field keeps the concrete MvpDelegateImpl
     * that onViewCreated casts back to.
     */
    public final MvpDelegate getDelegate() {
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
        // Null until setPresenter has been called.
        return presenter;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        getDelegate().getClass();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().getClass();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        getDelegate().getClass();
    }

    @Override
    public final void onPause() {
        super.onPause();
        getDelegate().getClass();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        getDelegate().onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        getDelegate().getClass();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((MvpDelegateImpl) getDelegate()).onViewCreated();
        // The delegate's onViewCreated has already run when the superclass handles the new view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getDelegate().onSaveInstanceState(outState);
    }
}
