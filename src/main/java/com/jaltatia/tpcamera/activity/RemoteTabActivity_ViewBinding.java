/*
 * Connects a RemoteTabActivity to its root layout, its two tab radio buttons and their radio group
 * by resource id, failing if any view is missing or has another class. unbind nulls those four
 * fields and releases the activity, and may run only once.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class RemoteTabActivity_ViewBinding<T extends RemoteTabActivity> implements Unbinder {
    /**
     * Non-null until unbind; a second unbind sees null and throws.
     */
    protected T target;

    @UiThread
    public RemoteTabActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_remotetab_root, "field 'mRootView'", ViewGroup.class);
        target.mDevicesRadio = Utils.findRequiredViewAsType(source, R.id.LocalTab_radio_button0, "field 'mDevicesRadio'", RadioButton.class);
        target.mArchivesRadio = Utils.findRequiredViewAsType(source, R.id.LocalTab_radio_button1, "field 'mArchivesRadio'", RadioButton.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.Localtab_bottombar, "field 'mRadioGroup'", RadioGroup.class);
    }

    /**
     * Overriding versions must call this one so the four view fields are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRootView = null;
        target.mDevicesRadio = null;
        target.mArchivesRadio = null;
        target.mRadioGroup = null;

        this.target = null;
    }
}
