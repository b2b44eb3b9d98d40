/*
 * Walks a view tree depth first and sets the sans-serif typeface on every TextView, keeping each
 * view's bold or italic style. Views that are neither text views nor groups are left unchanged.
 */
package com.jaltatia.tpcamera.utils.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text of a screen the app's typeface.
 */
public class LayoutHelper {
    public static Typeface getTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }

    public static void adjustLayout(Context context, View view) {
        // The style comes from the view's current typeface, or NORMAL when it has none.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeface(context), ((TextView) view).getTypeface() == null
                    ? Typeface.NORMAL : ((TextView) view).getTypeface().getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustLayout(context, group.getChildAt(i));
            }
        }
    }
}
