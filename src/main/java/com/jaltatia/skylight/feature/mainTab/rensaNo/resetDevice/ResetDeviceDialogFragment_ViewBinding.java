/*
 * Binds ResetDeviceDialogFragment's image view and hooks its back and set-up buttons to
 * ResetDeviceClickListener instances built with the fragment and 0 or 1. The clickable views are
 * kept in fields so unbind can detach their listeners.
 */
package com.jaltatia.skylight.feature.mainTab.rensaNo.resetDevice;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import device.reset.ResetDeviceClickListener;

public class ResetDeviceDialogFragment_ViewBinding
implements Unbinder {
    public ResetDeviceDialogFragment target;
    public View backActionView;
    public View setUpActionView;

    @UiThread
    public ResetDeviceDialogFragment_ViewBinding(ResetDeviceDialogFragment resetDeviceDialogFragment, View view) {
        this.target = resetDeviceDialogFragment;
        resetDeviceDialogFragment.deviceTypeImageView = ViewFinder.findRequiredViewAsType(view, R.id.deviceTypeImageView, "field 'deviceTypeImageView'", ImageView.class);
        // The description string names the method this view is bound for: doBackAction here and
        // doSetUpAction below.
        View clickableView = ViewFinder.findRequiredView(view, R.id.back_action, "method 'doBackAction'");
        this.backActionView = clickableView;
        clickableView.setOnClickListener(new ResetDeviceClickListener(resetDeviceDialogFragment,0));
        clickableView = ViewFinder.findRequiredView(view, R.id.set_up_action, "method 'doSetUpAction'");
        this.setUpActionView = clickableView;
        clickableView.setOnClickListener(new ResetDeviceClickListener(resetDeviceDialogFragment,1));
    }

    @Override
    public final void unbind() {
        ResetDeviceDialogFragment resetDeviceDialogFragment = this.target;
        // Throws on a second unbind, because the first call nulls target.
        if (resetDeviceDialogFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        resetDeviceDialogFragment.deviceTypeImageView = null;
        // Removing the listeners drops the views' references to the fragment before the fields are
        // cleared.
        this.backActionView.setOnClickListener(null);
        this.backActionView = null;
        this.setUpActionView.setOnClickListener(null);
        this.setUpActionView = null;
    }
}
