/*
 * Wires the fullscreen image-control fragment to its inflated layout by looking up its four
 * control views by id, casting each to its field's type, and clearing them again on unbind. Each
 * lookup passes the field name as a description for the required-view check. unbind can succeed
 * only once, because target is cleared before the fields, and any later call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import binding.ViewFinder;

public class FullscreenImageControlFragment_ViewBinding implements Unbinder {
    public FullscreenImageControlFragment target;

    @UiThread
    public FullscreenImageControlFragment_ViewBinding(FullscreenImageControlFragment target, View source) {
        this.target = target;

        // dayNightBtn uses the combined find-and-cast call, while the other three find and then
        // cast in two steps with the same id and description.
        target.dayNightBtn = ViewFinder.findRequiredViewAsType(source, R.id.live_fullscreen_day_night_btn, "field 'dayNightBtn'", LiveViewSettingButton.class);
        target.imageQualityBtn = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.live_fullscreen_image_quality_btn, "field 'imageQualityBtn'"), R.id.live_fullscreen_image_quality_btn, "field 'imageQualityBtn'", LiveViewSettingButton.class);
        target.reverseBtn = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.live_fullscreen_reverse_btn, "field 'reverseBtn'"), R.id.live_fullscreen_reverse_btn, "field 'reverseBtn'", FloatingActionButton.class);
        target.reverseFl = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.reverseFl, "field 'reverseFl'"), R.id.reverseFl, "field 'reverseFl'", FrameLayout.class);
    }

    @Override
    public final void unbind() {
        FullscreenImageControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind stop at the check above
        // instead of writing to a fragment that is already released.
        this.target = null;

        target.dayNightBtn = null;
        target.imageQualityBtn = null;
        target.reverseBtn = null;
        target.reverseFl = null;
    }
}
