/*
 * Links the fragment's later field to its view and attaches click listeners to both buttons, then
 * undoes all of this on unbind. The constructor looks both views up by id in source and keeps them
 * so unbind can detach their listeners.
 */
package com.jaltatia.skylight.feature.mainTab.live.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import dialogs.DialogClickListener;

public class UpdateFwDialogFragment_ViewBinding implements Unbinder {
    public UpdateFwDialogFragment target;

    public View laterView;

    public View updateView;

    @UiThread
    public UpdateFwDialogFragment_ViewBinding(final UpdateFwDialogFragment target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, R.id.update_fw_later, "field 'laterTv' and method 'doUpdateLater'");
        target.laterTv = ViewFinder.findViewAs(view, R.id.update_fw_later, "field 'laterTv'", TextView.class);
        laterView = view;
        // Each button gets a DialogClickListener for the fragment with its own index: 0 for the
        // later view and 1 for the update view.
        view.setOnClickListener(new DialogClickListener(target, 0));
        view = ViewFinder.findRequiredView(source, R.id.update_fw_update, "method 'doUpdate'");
        updateView = view;
        view.setOnClickListener(new DialogClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        UpdateFwDialogFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.laterTv = null;


        laterView.setOnClickListener(null);
        laterView = null;

        updateView.setOnClickListener(null);
        updateView = null;

    }
}
