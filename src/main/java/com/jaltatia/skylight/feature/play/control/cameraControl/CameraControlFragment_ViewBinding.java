/*
 * Connects CameraControlFragment's three button fields to views in the inflated layout and
 * attaches the snapshot button's click handler. unbind reverses both.
 */
package com.jaltatia.skylight.feature.play.control.cameraControl;

import android.view.View;

import androidx.annotation.UiThread;

import app.listeners.ActionClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSolmeRioButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewRecordButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import binding.ViewFinder;

public class CameraControlFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind, which uses it to detect a second call.
     */
    public CameraControlFragment target;
    public View snapshotButton;

    @UiThread
    public CameraControlFragment_ViewBinding(CameraControlFragment cameraControlFragment, View view) {
        this.target = cameraControlFragment;
        // Each lookup passes the view id along with a description string naming the field or
        // method it fills.
        cameraControlFragment.solmeRioButton = ViewFinder.findRequiredViewAsType(view, R.id.live_view_double_talk_button, "field 'solmeRioButton'", LiveViewSolmeRioButton.class);
        cameraControlFragment.liveViewRecordButton = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.live_view_record_button, "field 'liveViewRecordButton'"), R.id.live_view_record_button, "field 'liveViewRecordButton'", LiveViewRecordButton.class);
        cameraControlFragment.playRateBtn = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.live_play_rate_btn, "field 'playRateBtn'"), R.id.live_play_rate_btn, "field 'playRateBtn'", LiveViewSettingButton.class);
        View snapshot = ViewFinder.findRequiredView(view, R.id.snapshotButton, "method 'doSnapshot'");
        // The snapshot view is kept so that unbind can detach its listener.
        this.snapshotButton = snapshot;
        snapshot.setOnClickListener(new ActionClickListener(cameraControlFragment, 26));
    }

    @Override
    public final void unbind() {
        // target is nulled before the fields, so a second unbind finds it null and throws
        // IllegalStateException.
        CameraControlFragment cameraControlFragment = this.target;
        if (cameraControlFragment != null) {
            this.target = null;
            cameraControlFragment.solmeRioButton = null;
            cameraControlFragment.liveViewRecordButton = null;
            cameraControlFragment.playRateBtn = null;
            this.snapshotButton.setOnClickListener((View.OnClickListener) null);
            this.snapshotButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
