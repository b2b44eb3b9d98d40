/*
 * Attaches the views of ConfigureSelectConnFragment to its package-visible fields with ButterKnife
 * and detaches them again. The constructor fills every field from the given view tree. unbind
 * nulls them all and releases the target, and a second unbind then throws.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

public class ConfigureSelectConnFragment_ViewBinding<T extends ConfigureSelectConnFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ConfigureSelectConnFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rL_select_wireless_content, "field 'mContentLayout'", ViewGroup.class);
        target.mWirelessLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_select_wireless_left, "field 'mWirelessLayout'", RelativeLayout.class);
        target.mWirelessCheck = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_wireless_check, "field 'mWirelessCheck'", ImageView.class);
        target.mWirelessTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wireless_type, "field 'mWirelessTextView'", TextView.class);
        target.mWireLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_select_wireless_right, "field 'mWireLayout'", RelativeLayout.class);
        target.mWireCheck = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_wire_check, "field 'mWireCheck'", ImageView.class);
        target.mWireTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_wire_type, "field 'mWireTextView'", TextView.class);
        target.mSubmitButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_select_wireless_submit, "field 'mSubmitButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mContentLayout = null;
        target.mWirelessLayout = null;
        target.mWirelessCheck = null;
        target.mWirelessTextView = null;
        target.mWireLayout = null;
        target.mWireCheck = null;
        target.mWireTextView = null;
        target.mSubmitButton = null;

        // Releases the reference to the fragment and marks this binding as cleared.
        this.target = null;
    }
}
