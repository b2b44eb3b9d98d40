/*
 * Binds the dialog's three text views by id in the constructor and nulls them on unbind. A second
 * unbind throws IllegalStateException because the target is cleared first. Unlike the activity
 * binding, it sets no click listeners; SmtpSettingDialog.initData attaches them after binding.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class SmtpSettingDialog_ViewBinding implements Unbinder {
    public SmtpSettingDialog target;

    @UiThread
    public SmtpSettingDialog_ViewBinding(SmtpSettingDialog target, View source) {
        this.target = target;

        // The hint view is found and typed in one call, while the two buttons are found first and
        // then cast.
        target.mHintTv = ViewFinder.findRequiredViewAsType(source, R.id.smtp_setting_dialog_hint_tv, "field 'mHintTv'", TextView.class);
        target.mCancelTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_setting_dialog_cancel_tv, "field 'mCancelTv'"), R.id.smtp_setting_dialog_cancel_tv, "field 'mCancelTv'", TextView.class);
        target.mConfirmTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_setting_dialog_confirm_tv, "field 'mConfirmTv'"), R.id.smtp_setting_dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        SmtpSettingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHintTv = null;
        target.mCancelTv = null;
        target.mConfirmTv = null;
    }
}
