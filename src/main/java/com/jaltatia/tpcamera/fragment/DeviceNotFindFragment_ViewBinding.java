/*
 * Attaches the root layout and restart button of DeviceNotFindFragment with ButterKnife and clears
 * them again on unbind.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class DeviceNotFindFragment_ViewBinding<T extends DeviceNotFindFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DeviceNotFindFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rL_device_not_find_content, "field 'mViewRoot'", ViewGroup.class);
        target.mRestartButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_device_not_find_restart, "field 'mRestartButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields releases the views held by the fragment.
        target.mViewRoot = null;
        target.mRestartButton = null;

        this.target = null;
    }
}
