package app.anim;

import android.util.Property;

/**
 * This is a plain mutable holder. The property is paired with keyframe fractions and the values
 * at them, and nothing here checks either.
 */
public final class AnimationPropertyHolder {
    public Property property;
    public float[] fractions;
    public Object[] values;
}
