/*
 * Shows the devices of one tag as a horizontal row of TagContentDeviceView cells, each itemWidth
 * wide, inside a scroll view whose left margin puts the cell at offset index * itemWidth in the
 * screen's center. A cell becomes chosen in three ways: setChosen before setDeviceContexts, a tap
 * through onDeviceClick, or ScrollSnapListener once scrolling stops, which edits chosenIndex and
 * deviceViews directly. Each choice is reported to listener by MAC, and onLayout scrolls back to
 * chosenIndex after every layout pass.
 */
package com.jaltatia.widget.modeDeviceChoose;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.ArrayList;

import animation.ScrollAnimationListener;
import app.device2.DeviceHelper;
import listeners.TagContentDeviceListener;
import feature.memories.MemoriesTouchListener;

public class TagContentLayout extends FrameLayout implements TagContentDeviceListener{

    public Context context;
    public LinearLayout contentLayout;
    public DetectScrollStopHorizontalScrollView scrollView;
    /**
     * Parallel to deviceMacs: cell j shows deviceMacs.get(j).
     */
    public ArrayList<TagContentDeviceView> deviceViews;
    public OnDeviceChosenListener listener;
    public ArrayList<String> deviceMacs;

    /**
     * Index of the chosen cell; it is not checked against deviceViews when set.
     */
    public int chosenIndex = 0;
    /**
     * 90 dp in pixels, the width of each cell; scroll offsets are multiples of it when the row
     * rests.
     */
    public int itemWidth;

    public TagContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TagContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagContentLayout(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        itemWidth = SystemTools.dpToPx(context, 90);

        scrollView = new DetectScrollStopHorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_ALWAYS);
        scrollView.setOnTouchListener(new MemoriesTouchListener(this, 2));
        scrollView.setOnScrollStoppedListener(new ScrollSnapListener(this));
        addView(scrollView);

        contentLayout = new LinearLayout(context);
        scrollView.addView(contentLayout);
        deviceViews = new ArrayList<>();
    }

    /**
     * Keeps the passed list itself as deviceMacs and rebuilds every cell; chosenIndex must already
     * hold the cell to choose.
     */
    public void setDeviceContexts(ArrayList<String> deviceMacs) {
        this.deviceMacs = deviceMacs;
        itemWidth = SystemTools.dpToPx(context, 90);
        contentLayout.removeAllViews();
        deviceViews.clear();
        scrollView.setScrollX(0);
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // With n devices the row is n + 5 cells wide; the 4-cell spacer added after the loop gives
        // scroll room so the last cells can reach the center too.
        params.width = (deviceMacs.size() + 5) * itemWidth;
        // A 1080 px screen at 3 px per dp gives 540 - 135 = 405 px, so cell 0 spans 405 to 675 and
        // its center sits at 540 when scrollX is 0.
        params.setMargins(wm.getDefaultDisplay().getWidth() / 2 - SystemTools.dpToPx(context, 45), 0, 0, 0);
        params.height = SystemTools.dpToPx(context, 100);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setLayoutParams(params);

        for (int j = 0; j < deviceMacs.size(); j++) {
            TagContentDeviceView deviceView = new TagContentDeviceView(context);
            contentLayout.addView(deviceView);
            LinearLayout.LayoutParams deviceParams = (LinearLayout.LayoutParams) deviceView.getLayoutParams();
            deviceParams.width = SystemTools.dpToPx(context, 90);
            deviceParams.height = LayoutParams.MATCH_PARENT;
            deviceView.setTag(j);
            deviceView.setListener(this);
            deviceView.setLayoutParams(deviceParams);
            // getModel is called on the result without a null check, so every MAC here must
            // resolve to a device context.
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(deviceMacs.get(j));
            deviceView.deviceContext = deviceContext;
            DeviceModel model = deviceContext.getModel();
            // Models outside this list get no icon image.
            if (model == DeviceModel.CAMERA_NC200){
                deviceView.iconView.setImageResource(R.drawable.nc200);
            }else if (model == DeviceModel.CAMERA_NC210){
                deviceView.iconView.setImageResource(R.drawable.nc210);
            }else if (model == DeviceModel.CAMERA_NC220){
                deviceView.iconView.setImageResource(R.drawable.nc220);
            }else if (model == DeviceModel.CAMERA_NC230){
                deviceView.iconView.setImageResource(R.drawable.nc230);
            }else if (model == DeviceModel.CAMERA_NC250){
                deviceView.iconView.setImageResource(R.drawable.nc250);
            }else if (model == DeviceModel.CAMERA_NC260){
                deviceView.iconView.setImageResource(R.drawable.nc260);
            }else if (model == DeviceModel.CAMERA_NC450){
                deviceView.iconView.setImageResource(R.drawable.nc450);
            }
            // Each cell starts unchosen; the check below then marks only cell chosenIndex.
            deviceView.setUnChosen();

            deviceView.nameView.setEllipsize(TextUtils.TruncateAt.END);
            deviceView.nameView.setSingleLine();
            deviceView.nameView.setText(deviceView.deviceContext.getDeviceAlias());

            if (j == chosenIndex){
                deviceView.setChosen();
                scrollView.scrollTo(chosenIndex * itemWidth, 0);
            }
            deviceViews.add(deviceView);
        }
        View space = new View(context);
        contentLayout.addView(space);
        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) space.getLayoutParams();
        spaceParams.width = itemWidth * 4;
        space.setLayoutParams(spaceParams);

        // The first device is reported only when chosenIndex is inside the list; with 2 devices
        // and chosenIndex 3 nothing is marked or reported.
        if (listener != null){
            if (deviceMacs.size() > chosenIndex){
                listener.onDeviceChosen(deviceMacs.get(chosenIndex));
            }
        }
    }

    /**
     * Only stores the index; it takes effect at the next setDeviceContexts or layout pass.
     */
    public void setChosen(int index){
        chosenIndex = index;
    }

    /** A tapped cell becomes the chosen one and scrolls to the center. */
    @Override
    public void onDeviceClick(int index) {
        // A stale chosenIndex from a longer list is skipped instead of indexing past the end.
        if (chosenIndex >= 0 && chosenIndex < deviceViews.size()) {
            deviceViews.get(chosenIndex).setUnChosen();
        }
        deviceViews.get(index).setChosen();
        chosenIndex = index;
        int scrollX = scrollView.getScrollX();
        // The distance ends the scroll at index * itemWidth; with itemWidth 270, index 2 and
        // scrollX 100 the row moves by 440.
        animateScroll(scrollX, index * itemWidth - scrollX, 100);
        if (listener != null) {
            listener.onDeviceChosen(deviceMacs.get(index));
        }
    }

    public void setListener(OnDeviceChosenListener listener){
        this.listener = listener;
    }

    public final void animateScroll(int start, int distance, int duration) {
        // The animator only runs from 0 to 1 over duration ms; start and distance go to
        // ScrollAnimationListener with the code 1 as given.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(duration);
        animator.addUpdateListener(new ScrollAnimationListener(this, animator, start, distance, 1));
        animator.start();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout, so the chosen cell is put back at the center and a scroll made
        // before the first layout is applied again.
        scrollView.scrollTo(chosenIndex * itemWidth, 0);
    }
}
