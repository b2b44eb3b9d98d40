/*
 * Header view for a pull-to-refresh frame that shows an arrow icon while the user pulls and a
 * loading view while the refresh runs. Every constructor inflates the same layout into the header
 * itself and looks up both views, so the callbacks can use them whatever way the header is built.
 * The frame drives the header through PtrUIHandler callbacks: reset brings back the icon, refresh
 * begin swaps in the loading view, and position changes choose and rotate the arrow.
 */
package com.jaltatia.skylight.feature.mainTab.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;


import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrLiveListHeader extends FrameLayout implements PtrUIHandler {
    public ImageView icon;
    public LoadingView loadingView;

    public PtrLiveListHeader(Context context) {
        super(context);
        initView(context);
    }

    public PtrLiveListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtrLiveListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ptr_live_pull_down, this);
        icon = findViewById(R.id.ptr_live_iv);
        loadingView = findViewById(R.id.ptr_live_loading_view);
    }

    @Override
    public final void onUIReset(PtrFrameLayout frame) {
        icon.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public final void onUIRefreshBegin(PtrFrameLayout frame) {
        icon.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Refresh complete and refresh prepare do nothing, so the icon and loading view switch back
     * only in onUIReset.
     */
    @Override
    public final void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    /**
     * Icon follows the pull ratio: below 0.8 a plain down arrow, above 1.4 the up arrow, and in
     * between the down arrow rotated.
     */
    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (indicator.getCurrentPercent() > 1.4)
        {
            icon.setRotation(0f);
            icon.setImageResource(R.drawable.pull_up);
        }
        else if (indicator.getCurrentPercent() < 0.8)
        {
            icon.setRotation(0f);
            icon.setImageResource(R.drawable.pull_down);
        }
        else
        {
            // Rotation is linear across the middle band, from 0 degrees at 0.8 to 180 at 1.4, so a
            // pull of 1.1 gives 0.3 / 0.6 * 180 = 90.
            float rotation = (float)((indicator.getCurrentPercent() - 0.8)/0.6 * 180);
            icon.setImageResource(R.drawable.pull_down);
            icon.setRotation(rotation);
        }
    }

    @Override
    public final void onUIRefreshPrepare(PtrFrameLayout frame) {

    }
}
