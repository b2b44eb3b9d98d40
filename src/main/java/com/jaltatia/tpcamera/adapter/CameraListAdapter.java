/*
 * Feeds a list with one platform two-line row per camera: the name on top, and below it the type
 * and MAC joined by two spaces. setData replaces the whole list and redraws; positions double as
 * item ids.
 */
package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.tpcamera.model.CameraBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras found on the local network: name, and model with MAC.
 */
public class CameraListAdapter extends BaseAdapter {
    private final Context context;
    private List<CameraBeen> cameras = new ArrayList<>();

    public CameraListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CameraBeen> cameras) {
        // A null list becomes an empty one, so getCount gives 0 instead of throwing.
        this.cameras = cameras == null ? new ArrayList<CameraBeen>() : cameras;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public CameraBeen getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Only a new row is inflated, with parent supplying its
        // layout params but without attaching it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CameraBeen camera = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(camera.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(camera.getType() + "  " + camera.getMac());
        return row;
    }
}
