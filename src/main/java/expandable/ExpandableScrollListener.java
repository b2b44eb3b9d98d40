/*
 * Scroll listener that reports RecyclerView scroll events to one ExpandableHelper.
 */
package expandable;

import androidx.recyclerview.widget.RecyclerView;

public final class ExpandableScrollListener extends RecyclerView.OnScrollListener {
    public final ExpandableHelper host;

    public ExpandableScrollListener(ExpandableHelper host) {
        this.host = host;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ExpandableHelper helper = this.host;
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so each new user drag clears the host's
        // swipe offsets to 0; other states leave them unchanged.
        if (newState == 1) {
            helper.swipeOffsetX = 0;
            helper.swipeOffsetY = 0;
        } else {
            helper.getClass();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.host.getClass();
    }
}
