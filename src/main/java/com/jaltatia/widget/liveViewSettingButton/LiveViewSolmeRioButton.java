/*
 * Builds a talk button from three stacked children: a white floating action button, a 25dp icon
 * centered on it, and a 120dp ripple layout drawn on top. Touches on the inner button go to a
 * touch listener holding this view, and status tracks idle (100) or active (101). setStatus maps a
 * status code to reset, showTalking or the spin, and every spin uses one lazily built animator
 * that turns the icon about its vertical axis.
 */
package com.jaltatia.widget.liveViewSettingButton;

import com.getbase.floatingactionbutton.FloatingActionButton;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.concurrent.atomic.AtomicBoolean;

public class LiveViewSolmeRioButton extends FrameLayout {

    public final int pressDuration = 400;

    public final int releaseDuration = 300;

    // 100 = idle, 101 = active
    public int status = 100;

    public int mode = 0;

    public final AtomicBoolean ready = new AtomicBoolean(true);

    /**
     * Both runnables are given this view, so they can reach its state and children.
     */
    public final SolmeRioHoldRunnable touchStateHandler = new SolmeRioHoldRunnable(this);

    public final SolmeRioResetRunnable longPressHandler = new SolmeRioResetRunnable(this);

    public FloatingActionButton actionButton;

    public ImageView talkIcon;

    public RippleLayout rippleLayout;

    public SolmeRioListener listener;

    public static interface SolmeRioListener {
        /** A tap while idle: the talk connection is to be made. */
        public void onSolmeRioClick();

        /** Held long enough while active: talking starts. */
        public void onTalkPressed();

        /** Released after talking: the button is ready again. */
        public void onTalkReleased();
    }

    public ObjectAnimator rotateAnimator;

    public LiveViewSolmeRioButton(Context context) {
        super(context);

        initViews(context, null);
    }

    public LiveViewSolmeRioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public LiveViewSolmeRioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    /**
     * Cancel leaves the icon at whatever angle the spin reached, so rotationY is zeroed right
     * after it. Unlike showTalking, this also stops the ripples.
     */
    public final void reset() {
        status = 100;
        getIdleToSelectAnimator().cancel();
        rippleLayout.stopRipples();
        talkIcon.setRotationY(0);
        actionButton.setColorNormal(getResources().getColor(R.color.pure_white));
        talkIcon.setImageResource(R.drawable.talking_default);
    }


    public final void showTalking() {
        status = 101;
        // getIdleToSelectAnimator builds the animator if needed, so cancelling here works even
        // before any spin was started.
        getIdleToSelectAnimator().cancel();
        talkIcon.setRotationY(0);
        actionButton.setColorNormal(getResources().getColor(R.color.colorPrimary));
        talkIcon.setImageResource(R.drawable.talking_active);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // -1 stands for no ripple color given; getColor returns it when the attribute is absent,
        // and then the ripple layout keeps its own color.
        int rippleColor = -1;
        if (attrs != null) {
            // Attributes are read only when the view is inflated with them, and the TypedArray is
            // recycled right after the one read, as the platform requires.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveViewSolmeRioButton);
            rippleColor = a.getColor(0, -1);
            a.recycle();
        }

        actionButton = new FloatingActionButton(context);
        actionButton.setColorNormal(getResources().getColor(R.color.pure_white));
        addView(actionButton);
        // The cast to FrameLayout params holds because addView has just given the child this
        // layout's default params; reading them before addView would give null.
        LayoutParams relativeParams = (LayoutParams) actionButton.getLayoutParams();
        relativeParams.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(relativeParams);

        talkIcon = new ImageView(context);
        talkIcon.setImageResource(R.drawable.talking_default);
        talkIcon.setBackgroundColor(Color.TRANSPARENT);
        addView(talkIcon);
        LayoutParams layoutParams = (LayoutParams) talkIcon.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = SystemTools.dpToPx(context, 25);
        layoutParams.height = SystemTools.dpToPx(context, 25);
        layoutParams.setMargins(0, 0, 0, SystemTools.dpToPx(context, 4));
        talkIcon.setLayoutParams(layoutParams);

        rippleLayout = new RippleLayout(context);

        if (rippleColor != -1) {
            rippleLayout.setRippleColor(rippleColor);
        }

        // Added last, so the ripples draw over the button and the icon.
        addView(rippleLayout);

        LayoutParams rippleParams = (LayoutParams) rippleLayout.getLayoutParams();
        rippleParams.width = SystemTools.dpToPx(context, 120);
        rippleParams.height = SystemTools.dpToPx(context, 120);
        rippleParams.gravity = Gravity.CENTER;
        rippleParams.setMargins(0, 0, 0, SystemTools.dpToPx(context, 2));
        rippleLayout.setLayoutParams(rippleParams);

        // The touch listener sits on the inner button, not on this frame, so touches outside the
        // button's area do not reach it.
        actionButton.setOnTouchListener(new SolmeRioTouchListener(this));
    }

    private ObjectAnimator getIdleToSelectAnimator() {
        if (rotateAnimator == null) {
            // Turns the icon from 0 to 360 degrees about its vertical axis, one turn every 2000 ms
            // at constant speed, repeating without end.
            rotateAnimator = ObjectAnimator.ofFloat(talkIcon, "rotationY", 0f, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setDuration(2000);
        }
        // Repeat settings are set again on each call because getStopRotateAnimator shares this
        // instance and sets its repeat count to 0.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        return rotateAnimator;
    }

    private ObjectAnimator getStopRotateAnimator() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(talkIcon, "rotationY", 0, 360f);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setDuration(2000);
        }
        // With a repeat count of 0, the next start runs a single 2000 ms turn and ends.
        rotateAnimator.setRepeatCount(0);
        return rotateAnimator;
    }

    public final void startRotation() {
        getIdleToSelectAnimator().start();
    }

    public void setListener(SolmeRioListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the view style for the given status.
     * @param status 100 idle, 101 active, 102 unchanged, 103 rotating
     */
    public void setStatus(int status) {
        switch (status) {
            case 100:
                reset();
                break;
            case 101:
                showTalking();
                break;
            // 102 leaves the view exactly as it is.
            case 102:
                break;
            case 103:
                // 103 starts the spin but leaves status, color and icon unchanged.
                startRotation();
                break;
            // Any other code falls back to the idle look.
            default:
                reset();
                break;
        }
    }
}
