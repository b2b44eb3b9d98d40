package com.jaltatia.widget.rulerView;

/**
 * Told the time under the ruler's indicator after the user moved it, and whether playback is to
 * resume there.
 */
public interface IndicatorChangedListener {
    void onIndicatorChanged(long snapMillis, boolean resume);
}
