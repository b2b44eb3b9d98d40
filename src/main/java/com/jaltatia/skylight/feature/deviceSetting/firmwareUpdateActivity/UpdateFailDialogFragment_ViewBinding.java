/*
 * Finds the failure dialog's cancel and try-again views and gives each a DialogButtonListener for
 * the fragment, index 0 for cancel and 1 for try-again; unbind removes both listeners and may run
 * once only.
 */
package com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import callbacks.DialogButtonListener;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

public class UpdateFailDialogFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a second unbind then throws.
     */
    public UpdateFailDialogFragment target;

    /**
     * Views kept so unbind can detach their listeners.
     */
    public View cancelView;
    public View tryAgainView;

    @UiThread
    public UpdateFailDialogFragment_ViewBinding(UpdateFailDialogFragment target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException quoting this description when the id is
        // absent from the dialog's layout.
        View updateFailCancelView = Utils.findRequiredView(source, R.id.dialog_update_fail_cancel, "method 'onCancelClick'");
        cancelView = updateFailCancelView;
        updateFailCancelView.setOnClickListener(new DialogButtonListener(target, 0));

        View updateFailTryAgainView = Utils.findRequiredView(source, R.id.dialog_update_fail_try_again, "method 'onTryAgainClick'");
        tryAgainView = updateFailTryAgainView;
        updateFailTryAgainView.setOnClickListener(new DialogButtonListener(target, 1));
    }

    @Override
    public final void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
