package com.jaltatia.widget.rulerView;

/**
 * Told the time window that the ruler shows; detail is true while it spans at most 3 hours.
 */
public interface RangeChangedListener {
    void onRangeChanged(boolean detail, long startMillis, long endMillis);
}
