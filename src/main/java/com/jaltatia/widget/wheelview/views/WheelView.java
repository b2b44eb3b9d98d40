/*
 * Shows a vertical strip of adapter rows centred on currentItem and moves that item as the user
 * drags. Changing the adapter, the row count or the cyclic flag rebuilds the rows. setCurrentItem
 * wraps or clamps the index, rebuilds, then calls every changing listener with the old and new
 * index. onTouchEvent turns vertical drag distance into whole row steps and passes them to
 * setCurrentItem; the view intercepts every touch, so its child rows never receive one.
 */
package com.jaltatia.widget.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.jaltatia.tpcamera.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: visibleItems rows of its adapter's items, the current one in the middle; a drag
 * of one row's height moves to the next or previous item (round the ends when cyclic) and tells the
 * changing listeners.
 */
public class WheelView extends LinearLayout {

    public WheelTextAdapter viewAdapter;
    public int visibleItems = 5;
    public int currentItem;
    public boolean cyclic;
    public boolean pm;
    public boolean needPMAdjust;
    public final List<WheelChangingListener> changingListeners = new ArrayList<>();
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        rebuild();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setPM(boolean pm) {
        this.pm = pm;
    }

    public void setNeedPMAdjust(boolean needPMAdjust) {
        this.needPMAdjust = needPMAdjust;
    }

    public void addChangingListener(WheelChangingListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or an empty one the call returns at once, so currentItem keeps its value
        // and no listener is told.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic mode wraps with a double modulo so negatives land in range: index -1 with count
        // 12 gives ((-1 % 12) + 12) % 12 = 11; otherwise the index is clamped, so 15 with count 12
        // gives 11.
        int item = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        // Asking for the current index, including one clamped back to it, rebuilds nothing and
        // notifies no one.
        if (item == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = item;
        rebuild();
        for (WheelChangingListener listener : changingListeners) {
            listener.onChanged(this, old, item);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Offsets run from -visibleItems/2 to visibleItems/2, so 5 gives five rows (-2..2), and an
        // even count such as 4 also gives five rows (-2..2).
        for (int offset = -visibleItems / 2; offset <= visibleItems / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            // An index outside the adapter's range becomes an empty Space, so the current item
            // stays in the middle row near the ends of a non-cyclic list.
            View row = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : new Space(getContext());
            // Height 0 with weight 1 gives every row an equal share of the view's height.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row height is the view height divided by visibleItems, at least 1 so the division below
        // cannot fail; a 500 px view with 5 rows gives 100.
        int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moved = event.getY() - lastY;
            if (Math.abs(moved) >= rowHeight) {
                // Dragging down 250 px with 100 px rows gives 2 rows and moves two items back;
                // lastY advances only by the 200 px used, so the remaining 50 px count toward the
                // next step.
                int rows = (int) (moved / rowHeight);
                setCurrentItem(currentItem - rows);
                lastY += rows * rowHeight;
            }
        }
        return true;
    }
}
