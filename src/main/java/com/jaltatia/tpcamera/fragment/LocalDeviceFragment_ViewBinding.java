/*
 * Binds five views of the local-device screen (root layout, back button, title and two no-device
 * panels) from an inflated view into fields of a LocalDeviceFragment, and clears those fields
 * again in unbind.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

/**
 * Keeps the fragment from construction until unbind; a null target means the bindings were already
 * cleared.
 */
public class LocalDeviceFragment_ViewBinding<T extends LocalDeviceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LocalDeviceFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when source has no view with that id or the view is not of the given
        // class; the quoted text names the field in that error.
        target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.localdevice_layout_root, "field 'mViewRoot'", ViewGroup.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.localdevice_button_back, "field 'mBtnBack'", ImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.localdevice_no_devices_panel, "field 'mEmptyView'", RelativeLayout.class);
        target.mEmptyTextPanel = Utils.findRequiredViewAsType(source, R.id.localdevice_no_device_panel_text, "field 'mEmptyTextPanel'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind can succeed only once per binding; a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewRoot = null;
        target.mBtnBack = null;
        target.mTitle = null;
        target.mEmptyView = null;
        target.mEmptyTextPanel = null;

        // Clearing target is what makes a later unbind fail instead of nulling the fields twice.
        this.target = null;
    }
}
