package com.jaltatia.widget.expandableListView;

/**
 * A drag at the top of a ScrollHeaderExpandableListView: each move's distance, then on release the
 * direction (1 down, 0 up).
 */
public interface ScrollListener {
    void onScrolling(int distance);

    void onScrollEnd(int direction);
}
