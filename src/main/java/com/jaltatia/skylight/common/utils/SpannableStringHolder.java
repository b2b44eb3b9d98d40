package com.jaltatia.skylight.common.utils;

/**
 * Holds a shared {@link SpannableStringInstance}.
 */
public abstract class SpannableStringHolder {

    /**
     * Created once when the class loads and shared by every caller, so any state set on it is seen
     * everywhere.
     */
    public static final SpannableStringInstance instance = new SpannableStringInstance();
}
