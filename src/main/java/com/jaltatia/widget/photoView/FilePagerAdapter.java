/*
 * Feeds a ViewPager one ImageView per entry of filePaths, decoding the file at that path when the
 * pager creates the page and removing the view when the pager discards it. A tap on any page goes
 * to the shared tap listener. setPrimaryItem reports the page the pager makes current, once for
 * each change of page.
 */
package com.jaltatia.widget.photoView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per recorded file: the picture itself, or for a video its thumbnail file. A tap on a
 * page goes to the OnTapListener; the shown page to the OnPageSelectedListener.
 */
public class FilePagerAdapter extends PagerAdapter {

    public interface OnPageSelectedListener {
        void onPageSelected(int index);
    }

    public interface OnTapListener {
        void onTap();
    }

    public final Context context;
    public final List<String> filePaths;
    public final List<Boolean> videoFlags;
    public OnPageSelectedListener onPageSelectedListener;
    public OnTapListener onTapListener;
    /**
     * Starts at -1 so the first setPrimaryItem call, even for page 0, counts as a change and
     * reaches the listener.
     */
    private int shownPage = -1;

    public FilePagerAdapter(Context context, List<String> filePaths, List<Boolean> videoFlags) {
        this.context = context;
        this.filePaths = filePaths;
        this.videoFlags = videoFlags;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }

    @Override
    public int getCount() {
        // The page count comes from filePaths alone.
        return filePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is decoded again each time the page is created; decodeFile returns null for a
        // file it cannot decode, which leaves the page blank.
        page.setImageBitmap(BitmapFactory.decodeFile(filePaths.get(position)));
        page.setOnClickListener(view -> {
            // The listener field is read at tap time, so a listener set after pages exist still
            // receives their taps.
            if (onTapListener != null) {
                onTapListener.onTap();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a changed file
        // list shows up.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem repeatedly for the same page; comparing with shownPage
        // keeps the listener to one call per change.
        if (position != shownPage) {
            shownPage = position;
            if (onPageSelectedListener != null) {
                onPageSelectedListener.onPageSelected(position);
            }
        }
    }
}
