/*
 * Lists time zones as single-choice rows, the row at the selected index checked. The selection is
 * only an index into the list, so setSelectedIndex leaves the refresh to the caller, and a new
 * index outside the list leaves no row checked.
 */
package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.jaltatia.tpcamera.model.TimeZoneInfoBeen;

import java.util.List;

/**
 * The time zones, the chosen one checked.
 */
public class TimeZoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<TimeZoneInfoBeen> zones;
    /**
     * A position in zones, not a zone value; no row matches an index outside the list.
     */
    private int selected;

    public TimeZoneAdapter(Context context, int selected, List<TimeZoneInfoBeen> zones) {
        this.context = context;
        this.selected = selected;
        this.zones = zones;
    }

    public void setSelectedIndex(int index) {
        // Does not notify the list; the caller refreshes so the check moves.
        this.selected = index;
    }

    @Override
    public int getCount() {
        return zones == null ? 0 : zones.size();
    }

    @Override
    public TimeZoneInfoBeen getItem(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView item = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        TimeZoneInfoBeen zone = getItem(position);
        // Uses the alias when there is one, otherwise the area, then the GMT text after a space.
        item.setText((zone.getAlias() != null ? zone.getAlias() : zone.getArea()) + " " + zone.getGmt());
        // Recycled rows are set unchecked here too, so an old check does not carry over.
        item.setChecked(position == selected);
        return item;
    }
}
