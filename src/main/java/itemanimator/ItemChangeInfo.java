package itemanimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One pending change animation of an item animator: the holder that goes, the one that comes, and
 * the old and new positions of the item.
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
