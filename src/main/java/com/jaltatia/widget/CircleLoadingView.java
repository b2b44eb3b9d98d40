/*
 * Shows a spinning image around a confirm button, both inflated from one layout into this
 * FrameLayout. Each layout pass resizes the image to the button's measured width plus 30 pixels
 * and centres it. showCircleAnimation starts an endless rotation after a 100 ms delay, and
 * cancelCircleAnimation clears it.
 */
package com.jaltatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.skylight.R;

public class CircleLoadingView extends FrameLayout {

    private ImageView searchingView;
    private Button confirmButton;

    public CircleLoadingView(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.widget_circle_loading, this);
        searchingView = (ImageView) inflatedView.findViewById(R.id.iv_searching_view);
        confirmButton = (Button) inflatedView.findViewById(R.id.btn_search_device_confirm);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the measured width is used, so the image is always square; a button 80 px wide
        // gives a 110 x 110 image.
        int buttonSize = confirmButton.getMeasuredWidth();
        FrameLayout.LayoutParams params = (LayoutParams) searchingView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = buttonSize + 30;
        params.height = buttonSize + 30;
        searchingView.setLayoutParams(params);
        searchingView.invalidate();
        super.onLayout(changed, left, top, right, bottom);
    }

    public void cancelCircleAnimation() {
        searchingView.clearAnimation();
    }

    public void showCircleAnimation() {
        // The delay lets a pending layout pass finish, so the button's bounds are known when the
        // pivot is read.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // The pivot comes from the button's bounds in this layout; for example, left 40
                // and right 120 give x = 80.
                int x = (confirmButton.getLeft() + confirmButton.getRight()) / 2;
                int y = (confirmButton.getTop() + confirmButton.getBottom()) / 2;
                // Going from 0 to 359 degrees ends each loop one degree short of the start, so the
                // repeat does not show the same angle twice. With 1000 ms and a linear
                // interpolator this is a steady turn per second until cleared.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f, x, y);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                searchingView.startAnimation(rotateAnimation);
            }

        }, 100);
    }

}
