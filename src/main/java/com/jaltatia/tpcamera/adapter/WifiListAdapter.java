/*
 * Lists the phone's Wi-Fi scan results as single-choice rows, checking the row whose SSID equals
 * the chosen one. Both setData and setSelectedSsid refresh, null results become an empty list, and
 * a null chosen SSID leaves every row unchecked.
 */
package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks of the phone's scan, the chosen one checked.
 */
public class WifiListAdapter extends BaseAdapter {
    private final Context context;
    private List<ScanResult> results = new ArrayList<>();
    /**
     * Compared by SSID text, so several scan results with the same SSID are all checked.
     */
    private String selectedSsid;

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ScanResult> results) {
        // Null becomes an empty list, so getCount never sees null.
        this.results = results == null ? new ArrayList<ScanResult>() : results;
        notifyDataSetChanged();
    }

    public void setSelectedSsid(String ssid) {
        this.selectedSsid = ssid;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView item = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        item.setText(getItem(position).SSID);
        // A null selectedSsid matches no row.
        item.setChecked(getItem(position).SSID.equals(selectedSsid));
        return item;
    }
}
