/*
 * Holds a payload object, which stays null until a caller sets it.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterWrapper {
    public Object payload = null;

    public AdapterWrapper(RecyclerView.Adapter adapter) {
    }
}
