/*
 * Centres a set of ring views in the layout and animates them as repeating ripples. init reads
 * colour, stroke, radius, duration, ring count and maximum scale from attributes, and configures a
 * stroke Paint. It then adds rippleCount RippleCircleView children and gathers three endless
 * animators per ring into one AnimatorSet. The set stays idle until a caller starts it and sets
 * animating; stopRipples ends it, resets the rings and clears the flag.
 */
package com.jaltatia.widget.liveViewSettingButton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.ArrayList;

public class RippleLayout extends RelativeLayout {

    public int rippleColor;
    /**
     * Field initialisers run after the RelativeLayout constructor, so getContext() already returns
     * the context here.
     */
    public final int defaultStrokeWidth=
            SystemTools.dpToPx(this.getContext(),1.5f);
    public float strokeWidth=defaultStrokeWidth;
    /**
     * init sets 27dp when no attributes are given; with attributes but no radius attribute it
     * becomes 0, which gives 0-by-0 rings.
     */
    public float radius=0;
    public int duration=1900;

    /**
     * Ring i starts i*500 ms late; with the default two rings and 1900 ms cycles, the second ring
     * trails the first by 500 ms.
     */
    public int rippleDelay;
    public LayoutParams layoutParams;
    public int rippleCount=2;
    public float maxScale=1.8f;
    /**
     * Guards against starting or stopping twice; SolmeRioHoldRunnable sets it after starting the
     * set, and stopRipples clears it.
     */
    public boolean animating=false;
    public Paint paint=new Paint();
    /**
     * Final fields, so each constructor creates these two before calling init, which fills them.
     */
    public final AnimatorSet animatorSet;
    public final ArrayList animators;
    public DisplayMetrics displayMetrics;

    public RippleLayout(Context context) {
        super(context);
        animatorSet = new AnimatorSet();
        animators = new ArrayList();
        init(context, null);
    }

    public final void init(Context context, AttributeSet attrs) {
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        radius = SystemTools.dpToPx(getContext(),27);
        strokeWidth=defaultStrokeWidth;

        rippleColor=getResources().getColor(R.color.ripple_color);

        // In the layout editor init stops here, before the paint is configured or rings are added,
        // so the preview has no rings and the set stays empty.
        if (isInEditMode()) {
            return;
        }

        if(attrs != null){
            TypedArray a= context.
                    obtainStyledAttributes(attrs, R.styleable.RippleLayout);
            // Attribute indices: colour 0, duration 1, ring count 2, maximum scale 3, radius 4,
            // stroke width 5.
            rippleColor=a.getColor(0,
                    getResources().getColor(R.color.ripple_color));
            strokeWidth=a.getDimension(5,
                    strokeWidth);
            radius=a.getDimension(4,
                    0);
            duration=a.getInt(1,1900);
            rippleCount=a.getInt(2,2);
            maxScale=a.getFloat(3,1.8f);
            a.recycle();
        }

        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        //直径不计入描边宽度
        strokeWidth=0;
        paint.setColor(rippleColor);

        // strokeWidth was zeroed above, so the diameter is just twice the radius: a 27dp radius
        // gives a 54dp square.
        int diameter = (int) ((radius + strokeWidth) * 2);
        layoutParams=new LayoutParams(diameter,diameter);
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);

        rippleDelay=500;
        long totalTime=duration;

        animatorSet.setDuration(totalTime);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());


        ObjectAnimator animScaleX,animScaleY,animAlpha;
        for (int i = 0; i < rippleCount; i++) {
            // Each ring receives this layout, and all rings share the one layoutParams object, so
            // they overlap at the centre.
            final RippleCircleView rippleView = new RippleCircleView(this,getContext());
            addView(rippleView, layoutParams);

            // Matches the alpha animator's start value of 0.3.
            rippleView.setAlpha(0.3f);

            animScaleX=ObjectAnimator.ofFloat(rippleView,"scaleX",1.0f,maxScale);
            // -1 is ValueAnimator.INFINITE, so each ring repeats until the set is ended.
            animScaleX.setRepeatCount(-1);
            animScaleX.setRepeatMode(ValueAnimator.RESTART);

            animScaleX.setStartDelay(i*rippleDelay);
            animScaleX.setDuration(duration);
            animators.add(animScaleX);

            animScaleY=ObjectAnimator.ofFloat(rippleView,"scaleY",1.0f,maxScale);
            animScaleY.setRepeatMode(ValueAnimator.RESTART);
            animScaleY.setRepeatCount(-1);

            animScaleY.setStartDelay(i*rippleDelay);
            animScaleY.setDuration(duration);
            animators.add(animScaleY);

            animAlpha=ObjectAnimator.ofFloat(rippleView,"alpha",0.3f,0.0f);
            animAlpha.setRepeatMode(ValueAnimator.RESTART);
            animAlpha.setRepeatCount(-1);
            animAlpha.setStartDelay(i*rippleDelay);
            animAlpha.setDuration(duration);
            animators.add(animAlpha);
        }

        // All animators start together; the per-ring start delays supply the stagger.
        animatorSet.playTogether(animators);
    }

    /**
     * Acts only while animating. It resets each ring to its starting scale and alpha and hides it;
     * SolmeRioHoldRunnable makes the rings visible again before restarting.
     */
    public final void stopRipples() {
        if (animating) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof RippleCircleView) {
                    final RippleCircleView rippleView = (RippleCircleView) child;
                    rippleView.setScaleX(1.0f);
                    rippleView.setScaleY(1.0f);
                    rippleView.setAlpha(0.3f);
                    rippleView.setVisibility(View.INVISIBLE);
                }
            }

            animatorSet.end();
            animating = false;
        }
    }



    /**
     * Only the field changes; the paint's colour was fixed in init.
     */
    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
    }

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatorSet=new AnimatorSet();
        animators= new ArrayList();
        init(context, attrs);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animatorSet=new AnimatorSet();
        animators= new ArrayList();

        init(context, attrs);
    }
}
