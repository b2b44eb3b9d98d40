/*
 * Connects NewFirmwareActivity's @BindView fields to the views of its inflated layout, and clears
 * them again. The constructor looks up each of the seven ids in source with ButterKnife's Utils,
 * which throws IllegalStateException naming the quoted field when a view is missing or of the
 * wrong type, and writes the result straight into the activity's package-visible fields.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class NewFirmwareActivity_ViewBinding<T extends NewFirmwareActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewFirmwareActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.newfirmware_layout_root, "field 'mRootView'", ViewGroup.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_afirmware_back, "field 'mBtnBack'", ImageButton.class);
        target.mBtnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update_firmware, "field 'mBtnUpdate'", Button.class);

        target.mUpgradeTextView = Utils.findRequiredViewAsType(source, R.id.new_firmware_upgrade, "field 'mUpgradeTextView'", TextView.class);
        target.mOnlineTextView = Utils.findRequiredViewAsType(source, R.id.new_firmware_online, "field 'mOnlineTextView'", TextView.class);

        target.mCurvView = Utils.findRequiredViewAsType(source, R.id.new_firmware_cur_version, "field 'mCurvView'", TextView.class);
        target.mLstvView = Utils.findRequiredViewAsType(source, R.id.new_firmware_lst_version, "field 'mLstvView'", TextView.class);


    }

    /**
     * Nulls every bound field, then drops the target. A second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRootView = null;
        target.mBtnBack = null;
        target.mBtnUpdate = null;

        target.mUpgradeTextView = null;
        target.mOnlineTextView = null;

        target.mCurvView = null;
        target.mLstvView = null;

        this.target = null;
    }
}
