/*
 * Builds pager pages from ModelBeen entries in the same way as the title-only adapter, but each
 * page shows the model's name and its middle logo. Pages are made on demand in instantiateItem,
 * added to the container and returned as their own key; destroyItem removes that same view. A null
 * model list yields zero pages.
 */
package com.jaltatia.tpcamera.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.model.db.ModelBeen;

import java.util.ArrayList;

public class AdapterSelectModelForPager extends PagerAdapter {

    private Activity activity;
    private ArrayList<ModelBeen> models;

    public AdapterSelectModelForPager(Activity activity, ArrayList<ModelBeen> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models ==null?0: models.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position comes from the pager and lies in 0..getCount()-1, so models is non-null
        // whenever this runs.
        ModelBeen model = models.get(position);
        View view = activity.getLayoutInflater().inflate(R.layout.item_select_model,null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_item_select_model_title);
        tv_title.setText(model.getName());
        ImageView img_logo = (ImageView) view.findViewById(R.id.img_item_select_model_logo);
        // The model's middle-logo value is passed straight through as a drawable resource id.
        img_logo.setImageResource(model.getMiddleLogo());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
