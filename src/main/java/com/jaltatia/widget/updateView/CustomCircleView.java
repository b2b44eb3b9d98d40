/*
 * Draws a ring inset inside the padded bounds. Most states draw a full ring; while downloading it
 * draws a background ring plus a progress arc of percent × 3.6 degrees starting at startAngle. The
 * integer state selects what onDraw paints and what onClick does. toggleProgress, setInstalling,
 * setReadyToUpdate and setNoUpdate move between states, and toggleProgress and onClick notify the
 * UpdateStateChangeListener. The gradient shader needs arcRect, which exists only after
 * onSizeChanged or setStrokeWidth; color setters called earlier only store the colors. Animated
 * states swap in a sweep gradient and spin the whole view through an ObjectAnimator on rotation.
 */
package com.jaltatia.widget.updateView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

/**
 * Circular view that draws the state of an update: a static ring, a download progress arc
 * or a rotating gradient ring.
 * <p>
 * States: 1 no update, 2 ready to update, 3 downloading with progress, 4 paused download,
 * 5 download started by a click, 6 installing.
 */

public class CustomCircleView extends View implements View.OnClickListener {

    public int state = 1;

    /**
     * Shared by every state and rebuilt as a linear gradient by the color setters and
     * onSizeChanged, or as a sweep gradient by setSweepShader.
     */
    public Shader shader;

    /**
     * Held in pixels; the constructor and setStrokeWidth convert from dp.
     */
    public float strokeWidth;

    /**
     * Clicks in states 3 and 4 do nothing unless this is true.
     */
    public boolean supportCancel;

    public void setWithProcessBar(boolean withProcessBar) {
        this.withProcessBar = withProcessBar;
    }

    public boolean withProcessBar = true;
    /**
     * Null until onSizeChanged or setStrokeWidth builds it; the shader builders return early while
     * it is null.
     */
    public RectF arcRect;

    /**
     * Range is 0–100; the constructor resets this default to 0.
     */
    public float percent = 75;
    public void setPercent(float percent) {
        this.percent = percent;
        refresh();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Canvas angles in degrees, running clockwise from 3 o'clock, so 270 starts the arc at the
     * top.
     */
    public float startAngle = 270;

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        refresh();
    }

    /**
     * Both color defaults are replaced by resource colors in the constructor.
     */
    public int fgColorStart = 0xb3ea;

    public int fgColorEnd = 0xb3ea;

    public int getFgColorEnd() {
        return fgColorEnd;
    }

    public int getFgColorStart() {
        return fgColorStart;
    }

    public void setFgColorStart(int fgColorStart) {
        this.fgColorStart = fgColorStart;
        if (arcRect == null) {
            return;
        }
        // The gradient runs diagonally from the rect's bottom-left to its top-right corner and
        // mirrors beyond it.
        shader = new LinearGradient(arcRect.left, arcRect.bottom, arcRect.right, arcRect.top, fgColorStart, fgColorEnd, Shader.TileMode.MIRROR);
        refresh();
    }


    public void setFgColorEnd(int fgColorEnd) {
        this.fgColorEnd = fgColorEnd;
        if (arcRect == null) {
            return;
        }
        shader = new LinearGradient(arcRect.left, arcRect.bottom, arcRect.right, arcRect.top, fgColorStart, fgColorEnd, Shader.TileMode.MIRROR);
        refresh();
    }

    public void setFgColor(int fgColor) {
        setFgColorStart(fgColor);
        // With equal start and end colors the gradient draws as a solid color; the shader is
        // rebuilt twice, once per setter.
        setFgColorEnd(fgColor);
    }

    public final Paint progressPaint;
    public final Paint backgroundPaint;
    public UpdateStateChangeListener listener;
    public final ObjectAnimator rotationAnimator;

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bgColor = getResources().getColor(R.color.gradient_color_white);
        fgColorEnd = getResources().getColor(R.color.gradient_color_lighter_blue);
        fgColorStart = getResources().getColor(R.color.gradient_color_white);
        percent = 0;
        // Default stroke is 4dp.
        strokeWidth = SystemTools.dpToPx(context,4);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps give the partial download arc rounded ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(bgColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // Spins the whole view from 0 to 360 degrees every 1.5 s, forever; the linear interpolator
        // keeps the speed constant across each restart.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1500);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The view handles its own clicks; UpdateView also routes its clicks here.
        setOnClickListener(this);
    }

    public final void refresh() {
        invalidate();
        // invalidate redraws the view, and requestLayout also asks for a new measure and layout
        // pass.
        requestLayout();
    }

    public final void startAnimation(){
        // These overwrite the stored colors, so a later onSizeChanged rebuilds the gradient from
        // white and blue.
        fgColorStart = getResources().getColor(R.color.gradient_color_white);
        fgColorEnd = getResources().getColor(R.color.gradient_color_blue);
        setSweepShader(getResources().getColor(R.color.gradient_color_white),getResources().getColor(R.color.gradient_color_blue));
        // The isStarted check keeps a running spin from restarting at 0.
        if (rotationAnimator != null && !rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    public final void stopAnimation(){
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.end();
            // Resetting rotation leaves the ring upright whatever angle the animator last applied.
            setRotation(0f);
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Takes dp. Both paints and arcRect are updated because the ring's inset depends on the
     * stroke; the shader is not rebuilt here.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = SystemTools.dpToPx(getContext(),strokeWidth);
        progressPaint.setStrokeWidth(this.strokeWidth);
        backgroundPaint.setStrokeWidth(this.strokeWidth);
        updateArcRect();
        refresh();
    }

    public void setStrokeWidthDp(float strokeWidthDp) {
        progressPaint.setStrokeWidth(strokeWidth);
        updateArcRect();
        refresh();
    }

    /**
     * With a progress bar: state 3, percent back to 0, a solid blue arc, then onDownloading.
     * Without one: state 4, a spinning sweep ring, then onPause. percent is assigned without
     * refresh, but the color setters refresh once arcRect exists.
     */
    public final void toggleProgress(){

        if(withProcessBar) {
            state = 3;
            percent = 0;
            setFgColorStart(getResources().getColor(R.color.gradient_color_blue));
            setFgColorEnd(getResources().getColor(R.color.gradient_color_blue));
            if(listener!=null){
                listener.onDownloading();
            }
        }else {
            state = 4;
            startAnimation();
            if(listener!=null){
                listener.onPause();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // States 5 and 6 have no case, so clicks in them only invalidate.
        switch (state){
            case 2:{ // ready to update
                if(listener!=null){
                    listener.onReadyToUpdateClick();
                }
            }
                break;
            case 3: { // downloading
                // Both downloading and paused move to state 5 and start the spin, but only while
                // cancelling is supported.
                if(supportCancel){
                    state = 5;
                    startAnimation();
                    if (listener != null) {
                        listener.onDownloadStart();
                    }
                }

            }break;
            case 4: { // paused download
                if(supportCancel) {
                    state = 5;
                    startAnimation();
                    if (listener != null) {
                        listener.onDownloadStart();
                    }
                }
            }break;
            case 1: { // no update
                if(listener!=null){
                    listener.onNoUpdateClick();
                }
            }break;
        }
        invalidate();
    }

    /**
     * Switches to state 6 and starts the spin without notifying the listener.
     */
    public void setInstalling(){
        state = 6;
        startAnimation();
    }

    /**
     * Restores the white-to-light-blue linear gradient but leaves any spin running; UpdateView
     * calls stopAnimation before this.
     */
    public void setReadyToUpdate(){
        state = 2;
        setFgColorStart(getResources().getColor(R.color.gradient_color_white));
        setFgColorEnd(getResources().getColor(R.color.gradient_color_lighter_blue));
    }


    public void setNoUpdate(){
        state = 1;
        setFgColorStart(getResources().getColor(R.color.gradient_color_white));
        setFgColorEnd(getResources().getColor(R.color.gradient_color_lighter_blue));
    }

    /**
     * The parameters shadow the fields and are not stored; nothing happens before arcRect exists.
     */
    public void setSweepShader(int fgColorStart,int fgColorEnd){
        if (arcRect == null) {
            return;
        }
        shader = new SweepGradient(arcRect.centerX(), arcRect.centerY(),fgColorStart,fgColorEnd);
        refresh();
    }

    public void setUpdateStateChangeListener(UpdateStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any state outside 1–6 draws nothing.
        switch (state){
            case 1: // no update
            case 2:{ // ready to update
                progressPaint.setShader(shader);
                canvas.drawArc(arcRect, startAngle, 360, false, progressPaint);
            } break;
            case 4: // paused download
            case 5: // download started
            case 6: { // installing
                progressPaint.setShader(shader);
                canvas.drawArc(arcRect,startAngle,360,false,progressPaint);
            } break;
            case 3: { // downloading
                progressPaint.setShader(shader);
                // The background ring starts at 0 because it is always a full circle. For example,
                // with percent 25 the progress arc sweeps 90 degrees from 270, covering top to 3
                // o'clock.
                canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
                canvas.drawArc(arcRect, startAngle, percent * 3.6f, false, progressPaint);
            } break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateArcRect();
        // Gradients are fixed in pixel coordinates, so they are rebuilt on every resize. Only
        // state 6 keeps the sweep gradient; states 4 and 5 fall back to the linear one while still
        // spinning.
        if(state == 6){
            shader = new SweepGradient(arcRect.centerX(), arcRect.centerY(),fgColorStart,fgColorEnd);
        }else {
            shader = new LinearGradient(arcRect.left, arcRect.bottom, arcRect.right, arcRect.top, fgColorStart, fgColorEnd, Shader.TileMode.MIRROR);
        }
    }

    /**
     * The rect is inset by half the stroke so the stroke's outer edge meets the padding. For
     * example, width 100, no padding and a stroke of 12 give (6, 6, 94, 94).
     */
    public final void updateArcRect() {
        arcRect = new RectF(
                getPaddingLeft() + strokeWidth / 2,
                getPaddingTop() + strokeWidth / 2,
                getPaddingLeft() + getWidth() - (getPaddingLeft() + getPaddingRight()) - strokeWidth / 2,
                getPaddingTop() + getHeight() - (getPaddingTop() + getPaddingBottom()) - strokeWidth / 2);
    }

    public void setSupportCancel(boolean supportCancel) {
        this.supportCancel = supportCancel;
    }
}
