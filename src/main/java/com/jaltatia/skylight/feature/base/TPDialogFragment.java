/*
 * Subclasses supply the view and fill it, while the base binds the ButterKnife fields to that view
 * and releases them when the view is torn down.
 */
package com.jaltatia.skylight.feature.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base dialog fragment, like {@link TPFragment}: subclasses build the view in createView, and
 * initViews and initData run after the views are bound in onViewCreated.
 */
public abstract class TPDialogFragment extends DialogFragment {

    public Unbinder unbinder;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void initViews();

    public abstract void initData();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews and initData, because both read the fields that
        // ButterKnife fills from this view.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        // The unbinder is set only in onViewCreated. Unbinding clears the bound fields so they
        // hold no views after this view is gone.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public final void hideKeyboard(View view) {
        // A null view is ignored; otherwise the keyboard of the window that holds the view is
        // hidden.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
