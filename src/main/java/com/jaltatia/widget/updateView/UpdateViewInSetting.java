/*
 * A settings variant of UpdateView that stacks a CustomCircleView, a centered icon and a cloud
 * image anchored at the bottom-right. All three are created by init from each constructor. The
 * circle is disabled and has no listener attached, so this layout only shows progress, the icon
 * set through setIcon, and the installing spin.
 */
package com.jaltatia.widget.updateView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.R;

public class UpdateViewInSetting extends RelativeLayout {

    public final int maxProgress = 100;


    /**
     * Not final because init, not a constructor body, assigns these views.
     */
    public CustomCircleView circleView;

    public ImageView imageView;
    public ImageView cloudView;

    /**
     * Every constructor calls this; the single-argument constructor passes null attributes.
     */
    public final void init(Context context, AttributeSet attrs) {
        circleView = new CustomCircleView(context, attrs);
        addView(circleView);

        RelativeLayout.LayoutParams param = (LayoutParams) circleView.getLayoutParams();
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleView.setLayoutParams(param);
        // The argument is dp, so the ring is 15dp thick; arcRect is built now and rebuilt by
        // onSizeChanged once the view has a size.
        circleView.setStrokeWidth(15);

        imageView = new ImageView(context);
        addView(imageView);

        RelativeLayout.LayoutParams imageViewParam = (LayoutParams) imageView.getLayoutParams();
        imageViewParam.width = LayoutParams.WRAP_CONTENT;
        imageViewParam.height = LayoutParams.WRAP_CONTENT;
        imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewParam);


        cloudView = new ImageView(context);
        cloudView.setImageResource(R.drawable.update_cloud);
        addView(cloudView);

        RelativeLayout.LayoutParams cloudViewParam = (LayoutParams) cloudView.getLayoutParams();
        cloudViewParam.width = LayoutParams.WRAP_CONTENT;
        cloudViewParam.height = LayoutParams.WRAP_CONTENT;
        cloudViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cloudViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cloudView.setLayoutParams(cloudViewParam);
        // A disabled view ignores taps, so the circle's onClick and its state changes never run
        // from touches here.
        circleView.setEnabled(false);

    }


    public final void setIcon(int resId) {
        imageView.setImageResource(resId);
    }

    public void setProgress(int value) {
        // Same scaling as UpdateView: value 30 becomes 30.0 percent.
        float percent = value / (float) maxProgress * 100;
        circleView.setPercent(percent);
    }

    public final void showInstalling() {
        // skip when already installing (6) or paused (4)
        if (circleView.state != 6 && circleView.state != 4) {
            // The cloud is hidden once installing starts and is not shown again by any method
            // here.
            cloudView.setVisibility(GONE);
            setVisibility(VISIBLE);
            CustomCircleView circleView = this.circleView;
            circleView.setVisibility(VISIBLE);
            circleView.setInstalling();
        }
    }

    public UpdateViewInSetting(Context context) {
        super(context);
        init(context, null);
    }

    public UpdateViewInSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UpdateViewInSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

}
