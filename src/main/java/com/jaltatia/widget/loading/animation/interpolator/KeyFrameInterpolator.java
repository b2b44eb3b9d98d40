package com.jaltatia.widget.loading.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Applies interpolator within each span between two keyframe fractions, so every keyframe is
 * eased on its own.
 */
public class KeyFrameInterpolator implements Interpolator {

    public Interpolator interpolator;
    public float[] fractions;

    public void setFractions(float... fractions) {
        this.fractions = fractions;
    }

    @Override
    public float getInterpolation(float input) {
        for (int i = 0; i < fractions.length - 1; i++) {
            float start = fractions[i];
            float end = fractions[i + 1];
            if (input >= start && input <= end && end > start) {
                return start + interpolator.getInterpolation((input - start) / (end - start)) * (end - start);
            }
        }
        return interpolator.getInterpolation(input);
    }
}
