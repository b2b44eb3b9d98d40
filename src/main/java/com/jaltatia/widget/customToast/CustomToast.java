/*
 * Builds a Toast whose content is the widget_toast layout with the given text set in its toast_tv
 * TextView; the resource variant looks the text up first and delegates, and neither method shows
 * the toast, so callers must call show() on the result.
 */
package com.jaltatia.widget.customToast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.skylight.R;

/**
 * toast公共集成类
 *
 */
public class CustomToast {


    /**
     * 创建Toast
     */
    public static Toast makeToastFromResource(Context context, int textId,
            int duration) {
        // getText keeps any styling in the string resource, which getString would drop.
        return makeToast(context, duration,
                context.getResources().getText(textId));
    }

    /**
     * 使用LayoutInflater
     */
    public static Toast makeToast(Context context, int duration,
            CharSequence text) {
        Toast localToast = new Toast(context);
        View localView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.widget_toast, null);
        ((TextView) localView.findViewById(R.id.toast_tv)).setText(text);
        localToast.setView(localView);
        localToast.setDuration(duration);
        return localToast;
    }

}
