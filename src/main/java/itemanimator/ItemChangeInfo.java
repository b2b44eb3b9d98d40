package itemanimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One pending item change (or move, with no new holder) of BaseItemAnimator: the holders and the
 * item's old and new position.
 */
public final class ItemChangeInfo {
    public RecyclerView.ViewHolder oldHolder;
    public RecyclerView.ViewHolder newHolder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    public ItemChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
