/*
 * Binds AlmostDoneFragment's two image views by id from the given root view into the fragment's
 * fields, and unbind clears both. unbind may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.jaltatia.skylight.feature.onBoarding.almostDone;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class AlmostDoneFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as released.
     */
    public AlmostDoneFragment target;


    @UiThread
    public AlmostDoneFragment_ViewBinding(AlmostDoneFragment target, View source) {
        this.target = target;
        target.connectingWifiImageView = ViewFinder.findViewAsType(source, R.id.connectingWifiImageView, "field 'connectingWifiImageView'", ImageView.class);
        // This view is found and cast in two separate steps, passing its id and description again
        // for the cast. connectingWifiImageView uses a single typed lookup.
        target.cameraTypeTextView = ViewFinder.castView(ViewFinder.findView(source, R.id.cameraTypeTextView, "field 'cameraTypeTextView'"), R.id.cameraTypeTextView, "field 'cameraTypeTextView'", ImageView.class);
    }

    @Override
    public final void unbind() {
        AlmostDoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.connectingWifiImageView = null;
        target.cameraTypeTextView = null;
    }
}
