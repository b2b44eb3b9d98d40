/*
 * Connects DropDownDialogFragment's recyclerView field to the view with the matching id inside the
 * given root view. unbind clears that field and drops the target. A second unbind throws, because
 * the target is then already null.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class DropDownDialogFragment_ViewBinding implements Unbinder {
    public DropDownDialogFragment target;

    @UiThread
    public DropDownDialogFragment_ViewBinding(DropDownDialogFragment target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findViewAsType(source, R.id.dialog_drop_down_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        DropDownDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
