/*
 * Pull-to-refresh header for the network list that inflates its own layout and switches between a
 * pull hint with an arrow and a scanning message with a spinner. PtrFrameLayout drives it through
 * the PtrUIHandler callbacks. Reset shows the hint, refresh begin shows the spinner, and position
 * changes flip the arrow once the pull passes a threshold. The completion and prepare callbacks
 * change nothing.
 */
package com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrWifiListHeader extends FrameLayout implements PtrUIHandler {

    public TextView tipText;
    public ImageView arrowImage;
    public LoadingView loadingView;

    /**
     * Every constructor calls initView, so the child views exist whether the header is built in
     * code or from XML.
     */
    public PtrWifiListHeader(Context context) {
        super(context);
        initView(context);
    }

    public PtrWifiListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtrWifiListHeader(Context context, AttributeSet attrs, int defAttrsStyle) {
        super(context, attrs, defAttrsStyle);
        initView(context);
    }

    public final void initView(Context context) {
        // Children are inflated into this layout directly, so the three lookups below find them by
        // id.
        LayoutInflater.from(context).inflate(R.layout.ptr_change_network_pull_down, this);
        tipText = findViewById(R.id.ptr_change_network_tv);
        arrowImage = findViewById(R.id.ptr_change_network_iv);
        loadingView = findViewById(R.id.ptr_change_network_loading_view);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        tipText.setText(R.string.onBoarding_change_network_pulldown_to_rescan);
        arrowImage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        tipText.setText(R.string.onBoarding_change_network_scan_network);
        arrowImage.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The arrow points up once the indicator's current percent passes 1.4; for example, 1.5
        // shows pull_up and 1.0 shows pull_down. It is set again on every position change,
        // including while the pull moves back down.
        if (indicator.getCurrentPercent() > 1.4) {
            arrowImage.setImageResource(R.drawable.pull_up);
        } else {
            arrowImage.setImageResource(R.drawable.pull_down);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

    }
}
