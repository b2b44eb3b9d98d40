/*
 * Connects a FullscreenCameraControlFragment to its inflated layout. The constructor fills the
 * fragment's three button fields from the root view and wires the snapshot button's clicks. unbind
 * reverses all of this and may run only once, because a second call finds the target already
 * cleared and throws.
 */
package com.jaltatia.skylight.feature.play.control.cameraControl;

import app.listeners.ActionClickListener;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSolmeRioButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewRecordButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import binding.ViewFinder;

public class FullscreenCameraControlFragment_ViewBinding implements Unbinder {
    public FullscreenCameraControlFragment target;
    public View snapshotView;

    @UiThread
    public FullscreenCameraControlFragment_ViewBinding(final FullscreenCameraControlFragment fullscreenCameraControlFragment, View view) {
        this.target = fullscreenCameraControlFragment;
        // This button uses findViewAsType, not the required-view lookup used for the next two
        // fields.
        fullscreenCameraControlFragment.solmeRioButton = ViewFinder.findViewAsType(view, R.id.live_view_full_screen_double_talk_button, "field 'solmeRioButton'", LiveViewSolmeRioButton.class);
        fullscreenCameraControlFragment.liveViewRecordButton = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.live_view_full_screen_record_button, "field 'liveViewRecordButton'"), R.id.live_view_full_screen_record_button, "field 'liveViewRecordButton'", LiveViewRecordButton.class);
        fullscreenCameraControlFragment.playRateBtn = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.live_fullscreen_play_rate_btn, "field 'playRateBtn'"), R.id.live_fullscreen_play_rate_btn, "field 'playRateBtn'", LiveViewSettingButton.class);
        View snapshotButton = ViewFinder.findRequiredView(view, R.id.snapshotButton, "method 'doSnapshot'");
        // Kept in a field so unbind can detach the click listener later.
        this.snapshotView = snapshotButton;
        // Clicks are routed through an ActionClickListener built from the fragment and the fixed
        // code 27.
        snapshotButton.setOnClickListener(new ActionClickListener(fullscreenCameraControlFragment, 27));
    }

    @Override
    public final void unbind() {
        FullscreenCameraControlFragment fullscreenCameraControlFragment = this.target;
        if (fullscreenCameraControlFragment != null) {
            // The target is cleared first, so any later unbind call fails the null check above and
            // throws.
            this.target = null;
            fullscreenCameraControlFragment.solmeRioButton = null;
            fullscreenCameraControlFragment.liveViewRecordButton = null;
            fullscreenCameraControlFragment.playRateBtn = null;
            // The listener is removed before the reference is dropped, because the view is
            // unreachable from here after that.
            this.snapshotView.setOnClickListener(null);
            this.snapshotView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
