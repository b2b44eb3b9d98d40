package livelist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The live list's scroll listener; it keeps the default scroll handling.
 */
public final class LiveScrollListener extends RecyclerView.OnScrollListener {
}
