/*
 * Lists the camera models to choose from, reusing a recycled row when the list offers one and
 * filling it from item_select_model with the model's name and logo. A null model list counts as
 * empty.
 */
package com.jaltatia.tpcamera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.model.db.ModelBeen;

import java.util.List;

/**
 * The camera models to choose from: logo and name.
 */
public class ModelAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ModelBeen> models;

    public ModelAdapter(Activity activity, List<ModelBeen> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        // A null list shows nothing, but getItem still needs a real list.
        return models == null ? 0 : models.size();
    }

    @Override
    public ModelBeen getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row, so every field set below must be set on every call or an old
        // model's values would remain.
        View item = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_select_model, parent, false);
        ModelBeen model = getItem(position);
        ((TextView) item.findViewById(R.id.tv_item_select_model_title)).setText(model.getName());
        ((ImageView) item.findViewById(R.id.img_item_select_model_logo)).setImageResource(model.getMiddleLogo());
        return item;
    }
}
