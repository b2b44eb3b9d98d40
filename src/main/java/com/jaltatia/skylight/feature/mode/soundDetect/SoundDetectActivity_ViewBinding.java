/*
 * Binds the eleven views of the sound-detection screen to the fields of a SoundDetectActivity, and
 * clears them again. The constructor looks up each view as required in the source view and casts
 * it to LinearLayout, RadioGroup or RadioButton. No listeners are set here. unbind sets target to
 * null before it clears the fields, so it works only once; a second call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class SoundDetectActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings were already cleared.
     */
    public SoundDetectActivity target;

    @UiThread
    public SoundDetectActivity_ViewBinding(SoundDetectActivity target, View source) {
        this.target = target;

        // Only this field uses findRequiredViewAsType; the rest find the view and then cast it in
        // two calls. Each string names the field being bound.
        target.thresholdLayout = ViewFinder.findRequiredViewAsType(source, R.id.sound_detect_threshold_layout, "field 'thresholdLayout'", LinearLayout.class);
        target.sensitivityLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity, "field 'sensitivityLayout'"), R.id.sound_detect_sensitivity, "field 'sensitivityLayout'", LinearLayout.class);
        target.thresholdRg = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_rg, "field 'thresholdRg'"), R.id.sound_detect_threshold_rg, "field 'thresholdRg'", RadioGroup.class);
        target.noisyRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_noisy_rb, "field 'noisyRb'"), R.id.sound_detect_threshold_noisy_rb, "field 'noisyRb'", RadioButton.class);
        target.normalRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_normal_rb, "field 'normalRb'"), R.id.sound_detect_threshold_normal_rb, "field 'normalRb'", RadioButton.class);
        target.quietRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_quiet_rb, "field 'quietRb'"), R.id.sound_detect_threshold_quiet_rb, "field 'quietRb'", RadioButton.class);
        // The auto button is bound even when the device lacks automatic thresholds; the activity
        // hides it in that case rather than leaving the field unset.
        target.autoRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_threshold_auto, "field 'autoRb'"), R.id.sound_detect_threshold_auto, "field 'autoRb'", RadioButton.class);
        target.sensitivityRadioGroup = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_rg, "field 'sensitivityRadioGroup'"), R.id.sound_detect_sensitivity_rg, "field 'sensitivityRadioGroup'", RadioGroup.class);
        target.sensitivityHighRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_high_rb, "field 'sensitivityHighRb'"), R.id.sound_detect_sensitivity_high_rb, "field 'sensitivityHighRb'", RadioButton.class);
        target.sensitivityNormalRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_normal_rb, "field 'sensitivityNormalRb'"), R.id.sound_detect_sensitivity_normal_rb, "field 'sensitivityNormalRb'", RadioButton.class);
        target.sensitivityLowRb = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.sound_detect_sensitivity_low_rb, "field 'sensitivityLowRb'"), R.id.sound_detect_sensitivity_low_rb, "field 'sensitivityLowRb'", RadioButton.class);
    }

    @Override
    public final void unbind() {
        SoundDetectActivity target = this.target;
        // Guards against a second call, which would otherwise null fields that may belong to a
        // later binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set; since this binding added no listeners, nothing
        // else needs detaching.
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
    }
}
