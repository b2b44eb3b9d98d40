/*
 * Fills the activity's view fields with views found by id under a root view, and clears them
 * again. The constructor sets every field and fails if a required view is missing or of the wrong
 * class; unbind sets every field back to null and works once, a second call throwing
 * IllegalStateException. The activity's null checks on its toggle rely on these nulled fields.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class MotionDetectionSettingActivity_ViewBinding<T extends MotionDetectionSettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MotionDetectionSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the class, so changing a widget's type in the layout
        // fails here instead of at first use; the quoted names only label the error.
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", ImageButton.class);
        target.motionDetectionToggleButton = Utils.findRequiredViewAsType(source, R.id.motionDetectionToggleButton, "field 'motionDetectionToggleButton'", ToggleButton.class);
        target.motionDetectionDetailLayout = Utils.findRequiredView(source, R.id.motion_detection_detail_layout, "field 'motionDetectionDetailLayout'");
        target.mChooseViewContainer = Utils.findRequiredViewAsType(source, R.id.motion_detection_area_container, "field 'mChooseViewContainer'", FrameLayout.class);
        target.mMDHintTextView = Utils.findRequiredViewAsType(source, R.id.motion_detection_area_hint, "field 'mMDHintTextView'", TextView.class);
        target.mMdTipsTextView = Utils.findRequiredViewAsType(source, R.id.motion_detection_area_tips, "field 'mMdTipsTextView'", TextView.class);

        target.highView = Utils.findRequiredView(source, R.id.highView, "field 'highView'");
        target.midView = Utils.findRequiredView(source, R.id.middleView, "field 'midView'");
        target.lowView = Utils.findRequiredView(source, R.id.lowView, "field 'lowView'");
        target.selectLevelImageView = Utils.findRequiredViewAsType(source, R.id.selectLevelImageView, "field 'selectLevelImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBackBtn = null;
        target.motionDetectionToggleButton = null;
        target.motionDetectionDetailLayout = null;
        target.mChooseViewContainer = null;
        target.mMDHintTextView = null;
        target.mMdTipsTextView = null;
        target.highView = null;
        target.midView = null;
        target.lowView = null;
        target.selectLevelImageView = null;

        // Dropping the target reference lets the activity be released and makes any later unbind
        // call throw.
        this.target = null;
    }
}
