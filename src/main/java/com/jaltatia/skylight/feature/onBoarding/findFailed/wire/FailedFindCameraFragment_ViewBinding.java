/*
 * Binds the fragment's illustration view and Try Again button to the inflated layout, and undoes
 * both on unbind.
 */
package com.jaltatia.skylight.feature.onBoarding.findFailed.wire;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class FailedFindCameraFragment_ViewBinding implements Unbinder {
    public FailedFindCameraFragment target;

    public View actionTryView;

    @UiThread
    public FailedFindCameraFragment_ViewBinding(final FailedFindCameraFragment target, View source) {
        this.target = target;
        target.failedFindCameraImageView = ViewFinder.findRequiredViewAsType(source, R.id.failedFindCameraImageView, "field 'failedFindCameraImageView'", ImageView.class);
        View view = ViewFinder.findRequiredView(source, R.id.actionTryBtn, "method 'doTryAgain'");
        this.actionTryView = view;
        // The listener is built with the fragment, so the button holds a reference to it until
        // unbind clears the listener.
        view.setOnClickListener(new DialogClickListener(target, 7));
    }

    @Override
    public final void unbind() {
        FailedFindCameraFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.failedFindCameraImageView = null;
        this.actionTryView.setOnClickListener(null);
        this.actionTryView = null;
    }
}
