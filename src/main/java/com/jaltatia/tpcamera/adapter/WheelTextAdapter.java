package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a wheel: each item a text view, the current one in the large size. The views it
 * made stay listed, so a screen can resize them as the wheel turns.
 */
public class WheelTextAdapter {
    private final Context context;
    private final List<String> items;
    private final int selectedSize;
    private final int normalSize;
    private final ArrayList<View> itemViews = new ArrayList<>();
    private int currentIndex;

    public WheelTextAdapter(Context context, List<String> items, int currentIndex, int selectedSize, int normalSize) {
        this.context = context;
        this.items = items;
        this.currentIndex = currentIndex;
        this.selectedSize = selectedSize;
        this.normalSize = normalSize;
    }

    public int getItemsCount() {
        return items.size();
    }

    public CharSequence getItemText(int index) {
        return items.get(index);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /** The view of an item, made anew or the given one refilled. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (!itemViews.contains(view)) {
            itemViews.add(view);
        }
        view.setGravity(Gravity.CENTER);
        view.setText(getItemText(index));
        view.setTextSize(index == currentIndex ? selectedSize : normalSize);
        return view;
    }
}
