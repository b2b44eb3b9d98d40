/*
 * Binds the model-selection screen's root, grid and "model not listed" text into a
 * SelectModelFragment, and clears them in unbind.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SelectModelFragment_ViewBinding<T extends SelectModelFragment> implements Unbinder {
    protected T target;

    /**
     * Throws if any of the three ids is absent under view or has a different view class.
     */
    @UiThread
    public SelectModelFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.mViewRoot = Utils.findRequiredViewAsType(view, R.id.rly_search_device_root, "field 'mViewRoot'", ViewGroup.class);
        t.mGridView = Utils.findRequiredViewAsType(view, R.id.gv_search_device_all_models, "field 'mGridView'", GridView.class);
        t.modelNotListTextView = Utils.findRequiredViewAsType(view, R.id.modelNotListTextView, "field 'modelNotListTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mViewRoot = null;
        t.mGridView = null;
        t.modelNotListTextView = null;
        this.target = null;
    }
}
