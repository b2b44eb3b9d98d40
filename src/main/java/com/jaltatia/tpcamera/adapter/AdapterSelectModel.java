/*
 * Builds one pager page per title string by inflating item_select_model and writing the title into
 * its text view. Each page view is itself the key the pager stores, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view. A null title list gives an empty
 * pager.
 */
package com.jaltatia.tpcamera.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.skylight.R;

import java.util.ArrayList;

public class AdapterSelectModel extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> titles;

    public AdapterSelectModel(Activity activity, ArrayList<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles==null?0:titles.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String title = titles.get(position);
        // Inflating with a null parent leaves the view detached, so it can be added to the
        // container two lines below.
        View view = activity.getLayoutInflater().inflate(R.layout.item_select_model,null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_item_select_model_title);
        tv_title.setText(title);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
