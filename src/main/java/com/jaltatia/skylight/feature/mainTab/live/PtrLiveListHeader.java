package com.jaltatia.skylight.feature.mainTab.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import image.zoom.ImageZoomState;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.f_2;

/**
 * Pull-down header for the live list: an arrow icon while pulling, a loading view while
 * refreshing.
 */
public class PtrLiveListHeader extends FrameLayout implements f_2 {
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

    /**
     * Back to the arrow, loading view hidden.
     */
    @Override
    public final void a(PtrFrameLayout frame) {
        icon.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Swaps the arrow for the loading view.
     */
    @Override
    public final void b(PtrFrameLayout frame) {
        icon.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public final void c(PtrFrameLayout frame, boolean isCancel) {

    }

    /**
     * Icon follows the zoom ratio: below 0.8 a plain down arrow, above 1.4 the up arrow, and in
     * between the down arrow rotated.
     */
    @Override
    public final void d(PtrFrameLayout frame, boolean isUnderTouch, byte status, ImageZoomState imageZoomState) {
        if (imageZoomState.getRatio() > 1.4)
        {
            icon.setRotation(0f);
            icon.setImageResource(R.drawable.pull_up);
        }
        else if (imageZoomState.getRatio() < 0.8)
        {
            icon.setRotation(0f);
            icon.setImageResource(R.drawable.pull_down);
        }
        else
        {
            // Maps 0.8..1.4 linearly onto 0..180 degrees; 1.1 gives 90.
            float rotation = (float)((imageZoomState.getRatio() - 0.8)/0.6 * 180);
            icon.setImageResource(R.drawable.pull_down);
            icon.setRotation(rotation);
        }
    }

    @Override
    public final void e(PtrFrameLayout frame) {

    }
}
