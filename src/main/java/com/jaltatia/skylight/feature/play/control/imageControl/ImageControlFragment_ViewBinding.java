/*
 * Binds the image control fragment's four view fields to views from its inflated layout, and
 * clears them again on unbind. The constructor looks up each id as a required view, so a layout
 * lacking one of them fails at bind time rather than leaving a field null.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

public class ImageControlFragment_ViewBinding implements Unbinder {
    public ImageControlFragment target;

    @UiThread
    public ImageControlFragment_ViewBinding(ImageControlFragment target, View source) {
        this.target = target;

        target.dayNightBtn = Utils.findRequiredViewAsType(source, R.id.live_day_night_btn, "field 'dayNightBtn'", LiveViewSettingButton.class);
        target.imageQualityBtn = Utils.castView(Utils.findRequiredView(source, R.id.live_image_quality_btn, "field 'imageQualityBtn'"), R.id.live_image_quality_btn, "field 'imageQualityBtn'", LiveViewSettingButton.class);
        target.reverseBtn = Utils.castView(Utils.findRequiredView(source, R.id.live_reverse_btn, "field 'reverseBtn'"), R.id.live_reverse_btn, "field 'reverseBtn'", FloatingActionButton.class);
        target.reverseFl = Utils.castView(Utils.findRequiredView(source, R.id.reverseFl, "field 'reverseFl'"), R.id.reverseFl, "field 'reverseFl'", FrameLayout.class);
    }

    @Override
    public final void unbind() {
        ImageControlFragment target = this.target;
        // A second unbind throws because target is cleared by the first one. Nulling the fields
        // lets the fragment's own null checks skip work after the views are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dayNightBtn = null;
        target.imageQualityBtn = null;
        target.reverseBtn = null;
        target.reverseFl = null;
    }
}
