/*
 * A mutable pair of an adapter and a position, starting at null and -1.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterRecord {
    public RecyclerView.Adapter adapter = null;
    public int position = -1;

    public AdapterRecord() {
    }
}
