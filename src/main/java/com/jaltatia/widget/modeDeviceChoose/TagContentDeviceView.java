/*
 * One cell of the device row: a 60 dp frame holding a centered 45 dp icon, with the device name
 * below. The owning TagContentLayout fills deviceContext, icon and name, then calls setChosen or
 * setUnChosen, which pick the frame background from the chosen state and the device's online
 * state, dimming offline devices to half opacity. Taps on the frame go to a
 * NavigationClickListener built from this view.
 */
package com.jaltatia.widget.modeDeviceChoose;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import org.apache.commons.lang.BooleanUtils;

import app.listeners.NavigationClickListener;
import listeners.TagContentDeviceListener;

public class TagContentDeviceView extends LinearLayout{

    /**
     * Assigned by the owner after construction; setChosen and setUnChosen dereference it, so it
     * must be set before either is called.
     */
    public DeviceContextImpl deviceContext;
    public ImageView iconView;
    public TextView nameView;
    public FrameLayout iconContainer;
    public TagContentDeviceListener listener;

    public TagContentDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TagContentDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagContentDeviceView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        iconContainer = new FrameLayout(context);
        addView(iconContainer);
        // Cast to LinearLayout params, which addView created for the child.
        LayoutParams params = (LayoutParams) iconContainer.getLayoutParams();
        params.width = SystemTools.dpToPx(context, 60);
        params.height = SystemTools.dpToPx(context, 60);
        params.setMargins(0, SystemTools.dpToPx(context, 10),0,0);
        iconContainer.setLayoutParams(params);

        iconView = new ImageView(context);
        iconContainer.addView(iconView);
        FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.width = SystemTools.dpToPx(context, 45);
        iconParams.height = SystemTools.dpToPx(context, 45);
        // Centering 45 dp in 60 dp leaves a 7.5 dp ring on each side where the frame background
        // shows.
        iconParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconParams);

        nameView = new TextView(context);
        addView(nameView);
        LayoutParams nameParams = (LayoutParams) nameView.getLayoutParams();
        nameParams.width = LayoutParams.WRAP_CONTENT;
        nameParams.height = LayoutParams.WRAP_CONTENT;
        nameParams.setMargins(0, SystemTools.dpToPx(context, 10),0,0);
        nameParams.gravity = Gravity.CENTER_HORIZONTAL;
        nameView.setLayoutParams(nameParams);

        nameView.setTextColor(getResources().getColor(R.color.mode_tag_text_color));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Only the icon frame is clickable, not the name.
        iconContainer.setOnClickListener(new NavigationClickListener(this, 33));
    }

    public void setListener(TagContentDeviceListener listener){
        this.listener = listener;
    }


    public void setChosen(){
        // isTrue counts a null online state as false, so a device of unknown state gets the gray,
        // half-transparent look.
        if (BooleanUtils.isTrue(deviceContext.isDeviceOnline())){
            iconContainer.setBackground(getResources().getDrawable(R.drawable.mode_device_chosen_white));
            iconContainer.setAlpha(1f);
        }else {
            iconContainer.setBackground(getResources().getDrawable(R.drawable.mode_device_chosen_gray));
            iconContainer.setAlpha(0.5f);
        }
    }

    public void setUnChosen(){
        // Same online test as setChosen; only the drawables differ between the two states.
        if (BooleanUtils.isTrue(deviceContext.isDeviceOnline())){
            iconContainer.setBackground(getResources().getDrawable(R.drawable.mode_circle_white_bg));
            iconContainer.setAlpha(1f);
        }else {
            iconContainer.setBackground(getResources().getDrawable(R.drawable.mode_circle_gray));
            iconContainer.setAlpha(0.5f);
        }
    }
}
