/*
 * Attaches the threshold screen's three views to the activity's fields. The constructor looks each
 * one up by id in source and throws if a view is missing or has the wrong type. unbind clears
 * those fields and the target.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.soundDetection.SoundDetectionView;

public class SoundDetectionThresholdSelectActivity_ViewBinding<T extends SoundDetectionThresholdSelectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SoundDetectionThresholdSelectActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", ImageButton.class);
        target.soundDetectionView = Utils.findRequiredViewAsType(source, R.id.sound_detectionview, "field 'soundDetectionView'", SoundDetectionView.class);
        target.mSaveText = Utils.findRequiredViewAsType(source, R.id.save_text, "field 'mSaveText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBackBtn = null;
        target.soundDetectionView = null;
        target.mSaveText = null;

        this.target = null;
    }
}
