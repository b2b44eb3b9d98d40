/*
 * Binds MotionZoneSettingActivity's views from an inflated layout. It fills the activity's three
 * annotated view fields and wires four click targets through MotionZoneClickListener, each with
 * its own index: undo 0, back 1, reset 2, select all 3. It keeps each clickable view in its own
 * field so that unbind can later detach the listeners. unbind clears the activity fields and these
 * references, and it can succeed only once.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import app.listeners.MotionZoneClickListener;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.detectArea.DetectionChooseView;

import binding.ViewFinder;

public class MotionZoneSettingActivity_ViewBinding implements Unbinder {
    public MotionZoneSettingActivity target;
    public View undoButton;
    public View backButton;
    public View resetButton;
    public View selectAllButton;

    @UiThread
    public MotionZoneSettingActivity_ViewBinding(MotionZoneSettingActivity motionZoneSettingActivity, View view) {
        this.target = motionZoneSettingActivity;
        motionZoneSettingActivity.mDetectChooseView = ViewFinder.findRequiredViewAsType(view, R.id.motion_detect_zone_choose_view, "field 'mDetectChooseView'", DetectionChooseView.class);
        // The undo view is used twice: it is stored in the activity as an ImageView, and it is
        // kept here so its click listener can be removed on unbind.
        View undoView = ViewFinder.findRequiredView(view, R.id.motion_detect_zone_undo_btn, "field 'mUndoBtn' and method 'undo'");
        motionZoneSettingActivity.mUndoBtn = ViewFinder.castView(undoView, R.id.motion_detect_zone_undo_btn, "field 'mUndoBtn'", ImageView.class);
        this.undoButton = undoView;
        undoView.setOnClickListener(new MotionZoneClickListener(motionZoneSettingActivity, 0));
        motionZoneSettingActivity.mTitleBar = ViewFinder.findRequiredView(view, R.id.motion_detect_zone_toolbar, "field 'mTitleBar'");
        // The back, reset and select-all views are kept only in this binding, not in activity
        // fields, because only click handlers are attached to them.
        View backView = ViewFinder.findRequiredView(view, R.id.motion_detect_zone_back_btn, "method 'finishActivity'");
        this.backButton = backView;
        backView.setOnClickListener(new MotionZoneClickListener(motionZoneSettingActivity, 1));
        View resetView = ViewFinder.findRequiredView(view, R.id.motion_detect_zone_reset_btn, "method 'clearArea'");
        this.resetButton = resetView;
        resetView.setOnClickListener(new MotionZoneClickListener(motionZoneSettingActivity, 2));
        View selectAllView = ViewFinder.findRequiredView(view, R.id.motion_detect_select_all_tv, "method 'selectAllArea'");
        this.selectAllButton = selectAllView;
        selectAllView.setOnClickListener(new MotionZoneClickListener(motionZoneSettingActivity, 3));
    }

    @Override
    public final void unbind() {
        MotionZoneSettingActivity motionZoneSettingActivity = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException.
        if (motionZoneSettingActivity != null) {
            this.target = null;
            motionZoneSettingActivity.mDetectChooseView = null;
            motionZoneSettingActivity.mUndoBtn = null;
            motionZoneSettingActivity.mTitleBar = null;
            // Each listener is removed before its view reference is dropped, so the views no
            // longer reach the activity through their listeners.
            this.undoButton.setOnClickListener(null);
            this.undoButton = null;
            this.backButton.setOnClickListener(null);
            this.backButton = null;
            this.resetButton.setOnClickListener(null);
            this.resetButton = null;
            this.selectAllButton.setOnClickListener(null);
            this.selectAllButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
