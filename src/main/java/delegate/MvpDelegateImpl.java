package delegate;

import android.os.Bundle;
import android.os.Parcelable;

import mvp.MvpPresenter;
import mvp.MvpView;

import mvpdelegate.MvpDelegateOwner;

/**
 * Gives an activity, fragment or surface view its presenter: created through the host on first
 * use and handed the view on create, on view creation and on attach.
 */
public class MvpDelegateImpl<V extends MvpView, P extends MvpPresenter> extends ViewMvpDelegateImpl<V, P>
        implements MvpDelegate<V, P> {

    public MvpDelegateImpl(MvpHost<V, P> host, V view) {
        super(host, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        attachPresenter();
    }

    public void onViewCreated() {
        attachPresenter();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return ((MvpDelegateOwner<V, P>) host).saveViewState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ((MvpDelegateOwner<V, P>) host).restoreViewState(state);
    }
}
