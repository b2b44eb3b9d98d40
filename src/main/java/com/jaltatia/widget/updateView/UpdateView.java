/*
 * Stacks a CustomCircleView that fills the layout under a centered icon. It turns the circle's
 * state callbacks into icon changes, then passes them on to its own listener. Clicks anywhere on
 * the layout go to the circle's onClick, so the circle's state decides what a click does. The show
 * and reset methods drive the circle between the ready, no-update and installing states.
 * setProgress scales a 0–100 value into the circle's percent, and setSupportCancel keeps this
 * view's flag and the circle's in step.
 */
package com.jaltatia.widget.updateView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.R;

public class UpdateView extends RelativeLayout implements UpdateStateChangeListener {

    public final int maxProgress = 100;

    public UpdateStateChangeListener listener;

    public final CustomCircleView circleView;

    public final ImageView imageView;

    public boolean supportCancel;

    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The circle is built from this layout's own attributes.
        circleView = new CustomCircleView(context, attrs);
        addView(circleView);

        // addView gave the child default RelativeLayout.LayoutParams, so the cast holds and the
        // params can be edited in place.
        RelativeLayout.LayoutParams param = (LayoutParams) circleView.getLayoutParams();
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;
        circleView.setLayoutParams(param);

        // The circle reports to this view, which updates the icon and forwards each call.
        circleView.setUpdateStateChangeListener(this);

        imageView = new ImageView(context);
        addView(imageView);

        RelativeLayout.LayoutParams imageViewParam = (LayoutParams) imageView.getLayoutParams();
        imageViewParam.width = LayoutParams.WRAP_CONTENT;
        imageViewParam.height = LayoutParams.WRAP_CONTENT;
        imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewParam);
        // Clicks on the layout itself run the circle's onClick, the same handler the circle uses
        // for its own clicks.
        setOnClickListener(circleView);
    }

    public void setProgress(int value) {
        // Float division keeps fractions: for example, 42 gives 42 / 100 × 100 = 42.0 percent,
        // where integer division would give 0.
        float percent = value / (float)maxProgress * 100;
        circleView.setPercent(percent);
    }

    public void setListener(UpdateStateChangeListener listener) {
        this.listener = listener;
    }

    public final void showReady(){
        setVisibility(VISIBLE);
        CustomCircleView circleView = this.circleView;
        circleView.setVisibility(VISIBLE);
        circleView.setPercent(0);
        // Stopping the spin before setReadyToUpdate resets the rotation, and the color setters
        // then rebuild the linear gradient.
        circleView.stopAnimation();
        circleView.setReadyToUpdate();
        imageView.setImageResource(R.drawable.update);
        imageView.setVisibility(VISIBLE);
    }

    public final void showNoUpdate(){
        circleView.stopAnimation();
        circleView.setNoUpdate();
        circleView.state = 1;
        imageView.setImageResource(R.drawable.update);
        imageView.setVisibility(GONE);
    }

    /**
     * Unlike showReady, this also restores the top start angle and leaves visibility of the layout
     * and circle unchanged.
     */
    public final void resetToReady() {
        CustomCircleView circleView = this.circleView;
        circleView.setStartAngle(270);
        circleView.setPercent(0);
        circleView.stopAnimation();
        circleView.setReadyToUpdate();
        imageView.setImageResource(R.drawable.update);
        imageView.setVisibility(VISIBLE);
    }

    public final void showInstalling(){
        // skip when already installing (6) or paused (4)
        if(circleView.state != 6 && circleView.state != 4) {
            // Forces the layout and circle visible, since either may have been hidden.
            setVisibility(VISIBLE);
            circleView.setVisibility(VISIBLE);
            circleView.setInstalling();
            imageView.setVisibility(GONE);
        }

    }

    public void setSupportCancel(boolean supportCancel) {
        this.supportCancel = supportCancel;
        circleView.setSupportCancel(supportCancel);
    }

    /**
     * Resets progress and decides which branch the circle's toggleProgress takes.
     */
    public void setWithProgress(boolean supportProgress){
        CustomCircleView circleView = this.circleView;
        circleView.setPercent(0);
        circleView.setWithProcessBar(supportProgress);
    }

    @Override
    public void onDownloading() {
        // The stop icon appears only when cancelling is supported; otherwise the icon is hidden.
        if(supportCancel) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.update_stop);
        }
        else {
            imageView.setVisibility(GONE);
        }
        if(listener!=null){
            listener.onDownloading();
        }
    }

    @Override
    public void onPause() {
        if(supportCancel) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.update_stop);
        }else {
            imageView.setVisibility(GONE);
        }
        if(listener!=null){
            listener.onPause();
        }
    }

    @Override
    public void onDownloadStart() {
        // The icon is hidden once the download starts, whatever supportCancel is.
        imageView.setVisibility(GONE);
        if(listener!=null){
            listener.onDownloadStart();
        }
    }

    @Override
    public void onNoUpdateClick() {
        if(listener!=null){
            listener.onNoUpdateClick();
        }
    }

    @Override
    public void onReadyToUpdateClick() {
        if(listener!=null){
            listener.onReadyToUpdateClick();
        }
    }
}
