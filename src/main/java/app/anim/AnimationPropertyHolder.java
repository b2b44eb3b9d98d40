package app.anim;

import android.util.Property;

/**
 * This is a plain mutable holder. The property is paired with either float values or object
 * endValues, and nothing here checks either.
 */
public final class AnimationPropertyHolder {
    public Property property;
    public float[] values;
    public Object[] endValues;
}
