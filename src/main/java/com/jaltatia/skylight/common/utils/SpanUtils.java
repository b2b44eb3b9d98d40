package com.jaltatia.skylight.common.utils;

import android.text.Spanned;
import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

public class SpanUtils {

    public interface OnClickCallBack {
        void onFirstClick();
    }

    public interface OnClickCallBack2 {
        void onSecondClick();
    }

    /**
     * Format resource formatResId must contain both secondaryText and primaryText. The first
     * occurrence of secondaryText becomes the secondary span and the first occurrence of
     * primaryText the primary one. If either is absent, indexOf gives -1 and setSpan throws. A
     * null textView does nothing.
     */
    public static void setClickableSpans(Context context, TextView textView, int formatResId, String secondaryText, String primaryText, int textColor, int pressedBackgroundColor, OnClickCallBack onClickCallBack, OnClickCallBack2 onClickCallBack2) {
        if (textView != null) {
            SpannableStringInstance instance = SpannableStringInstance.getInstance();
            SpanClickListener spanClickListener = new SpanClickListener(onClickCallBack, onClickCallBack2);
            instance.getClass();
            String string = context.getString(formatResId, secondaryText, primaryText);
            int secondaryStart = string.indexOf(secondaryText);
            int secondaryEnd = secondaryText.length() + secondaryStart;
            int primaryStart = string.indexOf(primaryText);
            int primaryEnd = primaryText.length() + primaryStart;
            SpannableString spannableString = new SpannableString(string);
            // Text inserted at either edge stays outside the span.
            spannableString.setSpan(new SecondaryClickSpan(textColor, pressedBackgroundColor, spanClickListener), secondaryStart, secondaryEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new PrimaryClickSpan(textColor, pressedBackgroundColor, spanClickListener), primaryStart, primaryEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setClickable(true);
            textView.setMovementMethod(SpannableStringInstance.getInstance().getLinkMovementMethod());
        }
    }
}
