package com.jaltatia.skylight.common.utils;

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
     * Format resource i must contain both str and str2. The first occurrence of str becomes the
     * secondary span and the first occurrence of str2 the primary one. If either is absent,
     * indexOf gives -1 and setSpan throws. A null textView does nothing.
     */
    public static void setClickableSpans(Context context, TextView textView, int i, String str, String str2, int i2, int i3, OnClickCallBack onClickCallBack, OnClickCallBack2 onClickCallBack2) {
        if (textView != null) {
            SpannableStringInstance instance = SpannableStringInstance.getInstance();
            SpanClickListener spanClickListener = new SpanClickListener(onClickCallBack, onClickCallBack2);
            instance.getClass();
            String string = context.getString(i, str, str2);
            int indexOf = string.indexOf(str);
            int length = str.length() + indexOf;
            int indexOf2 = string.indexOf(str2);
            int length2 = str2.length() + indexOf2;
            SpannableString spannableString = new SpannableString(string);
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge stays outside the span.
            spannableString.setSpan(new SecondaryClickSpan(i2, i3, spanClickListener), indexOf, length, 33);
            spannableString.setSpan(new PrimaryClickSpan(i2, i3, spanClickListener), indexOf2, length2, 33);
            textView.setText(spannableString);
            textView.setClickable(true);
            textView.setMovementMethod(SpannableStringInstance.getInstance().getLinkMovementMethod());
        }
    }
}
