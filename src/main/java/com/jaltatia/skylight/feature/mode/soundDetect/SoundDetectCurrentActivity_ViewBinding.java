/*
 * Binds the activity's layout views into its fields and clears them again. The constructor looks
 * up each required view in source by its id and a field description string, and casts it to the
 * field's type. unbind nulls every bound field and the stored target. Each binding may be unbound
 * once; a second unbind throws IllegalStateException.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class SoundDetectCurrentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; null marks the binding as cleared.
     */
    public SoundDetectCurrentActivity target;

    /**
     * UiThread marks the constructor as meant to run on the main thread, where views are touched.
     */
    @UiThread
    public SoundDetectCurrentActivity_ViewBinding(SoundDetectCurrentActivity target, View source) {
        this.target = target;

        // The first lookup uses findRequiredViewAsType, while the rest pair findRequiredView with
        // castView using the same id and description; each one fills the field named in its
        // description.
        target.thresholdLayout = ViewFinder.findRequiredViewAsType(source, R.id.sound_detect_threshold_layout, "field 'thresholdLayout'", LinearLayout.class);
        target.sensitivityLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity, "field 'sensitivityLayout'"), R.id.sound_detect_sensitivity, "field 'sensitivityLayout'", LinearLayout.class);
        target.thresholdRg = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_rg, "field 'thresholdRg'"), R.id.sound_detect_threshold_rg, "field 'thresholdRg'", RadioGroup.class);
        target.noisyRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_noisy_rb, "field 'noisyRb'"), R.id.sound_detect_threshold_noisy_rb, "field 'noisyRb'", RadioButton.class);
        target.normalRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_normal_rb, "field 'normalRb'"), R.id.sound_detect_threshold_normal_rb, "field 'normalRb'", RadioButton.class);
        target.quietRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_quiet_rb, "field 'quietRb'"), R.id.sound_detect_threshold_quiet_rb, "field 'quietRb'", RadioButton.class);
        target.autoRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_auto, "field 'autoRb'"), R.id.sound_detect_threshold_auto, "field 'autoRb'", RadioButton.class);
        target.sensitivityRadioGroup = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_rg, "field 'sensitivityRadioGroup'"), R.id.sound_detect_sensitivity_rg, "field 'sensitivityRadioGroup'", RadioGroup.class);
        target.sensitivityHighRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_high_rb, "field 'sensitivityHighRb'"), R.id.sound_detect_sensitivity_high_rb, "field 'sensitivityHighRb'", RadioButton.class);
        target.sensitivityNormalRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_normal_rb, "field 'sensitivityNormalRb'"), R.id.sound_detect_sensitivity_normal_rb, "field 'sensitivityNormalRb'", RadioButton.class);
        target.sensitivityLowRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_low_rb, "field 'sensitivityLowRb'"), R.id.sound_detect_sensitivity_low_rb, "field 'sensitivityLowRb'", RadioButton.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_loading_view, "field 'loadingView'"), R.id.sound_detect_loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public final void unbind() {
        // The target is cleared before the views so that a repeated unbind hits the null check and
        // throws instead of running again.
        SoundDetectCurrentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all twelve view fields set in the constructor, so the activity no longer holds
        // them.
        target.thresholdLayout = null;
        target.sensitivityLayout = null;
        target.thresholdRg = null;
        target.noisyRb = null;
        target.normalRb = null;
        target.quietRb = null;
        target.autoRb = null;
        target.sensitivityRadioGroup = null;
        target.sensitivityHighRb = null;
        target.sensitivityNormalRb = null;
        target.sensitivityLowRb = null;
        target.loadingView = null;
    }
}
