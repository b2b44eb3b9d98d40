/*
 * Lists Wi-Fi networks from the camera with name and signal strength. setData replaces the list,
 * with null taken as empty, and refreshes; rows are reused from the list's recycled views and
 * filled from item_wifi.
 */
package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.model.WiFiItemBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi networks to choose from: name and signal.
 */
public class WiFiAdapter extends BaseAdapter {
    private final Context context;
    private List<WiFiItemBeen> items = new ArrayList<>();

    public WiFiAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WiFiItemBeen> items) {
        // Null becomes an empty list, so getCount never sees null.
        this.items = items == null ? new ArrayList<WiFiItemBeen>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WiFiItemBeen getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false);
        WiFiItemBeen wifi = getItem(position);
        ((TextView) item.findViewById(R.id.wifi_name)).setText(wifi.getSSID() + "  " + wifi.Signal + "%");
        return item;
    }
}
