package com.jaltatia.skylight.feature.base;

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
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
