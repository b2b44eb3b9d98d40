/*
 * Lists the storage ways in the order of a list that is kept as given and changed in place.
 * removeItem and insertItem change that list and refresh, and a reorder is a removal followed by
 * an insertion. Edit mode puts a drag mark before each name and also refreshes.
 */
package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.tpcamera.model.StorageWay;

import java.util.List;

/**
 * The storage ways in their order; in edit mode they can be dragged into another order.
 */
public class StorageWayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's own list: removeItem and insertItem change it, so the caller sees the new order
     * without copying it back.
     */
    private final List<StorageWay> ways;
    private boolean editMode;

    public StorageWayAdapter(Context context, List<StorageWay> ways) {
        this.context = context;
        this.ways = ways;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // For a move from 0 to 2 in [A, B, C], removing index 0 gives [B, C], so the insert index
        // counts positions after the removal.
        ways.remove(position);
        notifyDataSetChanged();
    }

    public void insertItem(StorageWay way, int position) {
        // Position may equal getCount() to append at the end; anything beyond that throws.
        ways.add(position, way);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ways.size();
    }

    @Override
    public Object getItem(int position) {
        return ways.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // getName is a string resource id, resolved on every bind.
        item.setText((editMode ? "≡  " : "") + context.getString(ways.get(position).getName()));
        return item;
    }
}
