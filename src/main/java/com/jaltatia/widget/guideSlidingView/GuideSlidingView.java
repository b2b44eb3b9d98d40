/*
 * Hosts one drag button on a track background and lets GuideSlidingTouchListener slide it along
 * one of four paths chosen by the sliding_direction attribute: 0 left to right, 1 right to left, 2
 * top right to bottom left, 3 bottom left to top right. The button's position is kept entirely in
 * its FrameLayout left and top margins, set first here and later by moveButton. The touch listener
 * reads and writes offsetX, downX, touchSlop and dragButton directly and reports the outcome
 * through SlidingViewListener.
 */
package com.jaltatia.widget.guideSlidingView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

/**
 * 指引页的拖动按钮
 * 目前支持方向：左右两个方向，左下到右上，右上到左下
 */

public class GuideSlidingView extends FrameLayout {

    public SlidingViewListener listener;
    /**
     * Last computed drag position: a distance from the rest point in directions 0 and 3, the left
     * margin itself in directions 1 and 2.
     */
    public float offsetX;
    /**
     * Stays -1 when the attribute is missing; then no background or button size is set and the
     * touch listener ignores every event.
     */
    public int direction = -1;
    /**
     * Finger x from which the current drag is measured; the touch listener re-bases it when the
     * drag passes the start of the track.
     */
    public float downX;
    public int touchSlop;//敏感区域
    public ImageView dragButton;

    public GuideSlidingView(Context context) {
        super(context);
    }

    public GuideSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public GuideSlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);

    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GuideSlidingView, 0, 0);
            direction = arr.getInt(R.styleable.GuideSlidingView_sliding_direction, -1);
            arr.recycle();
            // The button, touchSlop and the touch listener are only created when attributes are
            // given; the one-argument constructor leaves dragButton null.
            dragButton = new ImageView(context);
            dragButton.setImageResource(R.drawable.drag_button);
            addView(dragButton);
            //初始化不同的背景和位置
            if (direction == 0) {
                setBackground(getResources().getDrawable(R.drawable.guide_sliding_l_to_r));
                // addView gave the button FrameLayout.LayoutParams, so this cast holds; directions
                // 1 to 3 also set rest margins that match where the touch listener returns the
                // button.
                LayoutParams layoutParams = (LayoutParams) dragButton.getLayoutParams();
                layoutParams.width = SystemTools.dpToPx(context, 44);
                layoutParams.height = SystemTools.dpToPx(context, 44);
                dragButton.setLayoutParams(layoutParams);
            } else if (direction == 1) {
                setBackground(getResources().getDrawable(R.drawable.guide_sliding_r_to_l));
                LayoutParams layoutParams = (LayoutParams) dragButton.getLayoutParams();
                layoutParams.width = SystemTools.dpToPx(context, 44);
                layoutParams.height = SystemTools.dpToPx(context, 44);
                layoutParams.setMargins(SystemTools.dpToPx(context, 62), 0, 0, 0);
                dragButton.setLayoutParams(layoutParams);
            } else if (direction == 2) {
                setBackground(getResources().getDrawable(R.drawable.guide_sliding_rt_to_lb));
                LayoutParams layoutParams = (LayoutParams) dragButton.getLayoutParams();
                layoutParams.width = SystemTools.dpToPx(context, 44);
                layoutParams.height = SystemTools.dpToPx(context, 44);
                layoutParams.setMargins(SystemTools.dpToPx(context, 61), SystemTools.dpToPx(context, 7), 0, 0);
                dragButton.setLayoutParams(layoutParams);
            } else if (direction == 3) {
                setBackground(getResources().getDrawable(R.drawable.guide_sliding_lb_to_rt));
                LayoutParams layoutParams = (LayoutParams) dragButton.getLayoutParams();
                layoutParams.width = SystemTools.dpToPx(context, 44);
                layoutParams.height = SystemTools.dpToPx(context, 44);
                layoutParams.setMargins(SystemTools.dpToPx(context, 7), SystemTools.dpToPx(context, 38), 0, 0);
                dragButton.setLayoutParams(layoutParams);
            }
            // Adds 5 dp of hit area around the button on every side.
            touchSlop = SystemTools.dpToPx(context, 5);
            setOnTouchListener(new GuideSlidingTouchListener(this, context));
        }
    }

    public final void moveButton(float dx, float dy) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) dragButton.getLayoutParams();
        // dx and dy are absolute left and top margins, not deltas; the new position shows after
        // the layout pass that setLayoutParams requests.
        layoutParams.setMargins((int) dx, (int) dy, 0, 0);
        dragButton.setLayoutParams(layoutParams);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setListener(SlidingViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per gesture at ACTION_UP, with true only when the button reached the end of its
     * track.
     */
    public interface SlidingViewListener {
        void onSlideComplete(boolean slideFullLength);
    }
}
