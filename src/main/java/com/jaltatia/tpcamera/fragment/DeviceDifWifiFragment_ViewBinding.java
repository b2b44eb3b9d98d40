/*
 * Attaches the six views of DeviceDifWifiFragment to its fields with ButterKnife and detaches them
 * again. The quit control is bound as a TextView, while the left and right controls are Buttons.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class DeviceDifWifiFragment_ViewBinding<T extends DeviceDifWifiFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DeviceDifWifiFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rL_device_dif_wifi_content, "field 'mViewRoot'", ViewGroup.class);
        target.mTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTop'", TextView.class);
        target.mWifiName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mWifiName'", TextView.class);
        target.mQuitButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_device_dif_wifi_quit, "field 'mQuitButton'", TextView.class);
        target.btnSkipToWifiList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnSkipToWifiList'", Button.class);
        target.mRetryButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mRetryButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call nulls the target at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields releases the fragment's hold on the view tree.
        target.mViewRoot = null;
        target.mTop = null;
        target.mWifiName = null;
        target.mQuitButton = null;
        target.btnSkipToWifiList = null;
        target.mRetryButton = null;

        this.target = null;
    }
}
