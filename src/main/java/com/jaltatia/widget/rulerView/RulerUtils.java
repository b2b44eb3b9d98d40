package com.jaltatia.widget.rulerView;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sizes and tick labels of the time ruler.
 */
public final class RulerUtils {

    private RulerUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "14:05" for a time in the camera's time zone (the phone's when none is set). */
    public static String formatTimeOfDay(long timeMillis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(timeMillis));
    }
}
