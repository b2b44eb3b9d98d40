/*
 * Keeps raw lists of adapters, footers, headers and holders; getAdapter casts the adapters entry
 * at an index to a RecyclerView adapter.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AdapterHolder {
    public ArrayList adapters;

    public ArrayList footers;

    public ArrayList headers;

    public ArrayList holders;

    public final RecyclerView.Adapter getAdapter(int index) {
        return (RecyclerView.Adapter) this.adapters.get(index);
    }
}
