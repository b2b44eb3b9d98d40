/*
 * Static helpers that show a toast at once. show and showToast with a resource id both give a
 * short toast, like showShort, and their String forms behave like showText; showLong is the only
 * helper that gives a long toast.
 */
package com.jaltatia.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts of a text or a string resource, for the older app's screens.
 */
public final class ToastUtils {

    /**
     * The private constructor keeps the class to static use.
     */
    private ToastUtils() {
    }

    public static void show(int resId, Context context) {
        showShort(resId, context);
    }

    public static void show(String text, Context context) {
        showText(text, context);
    }

    public static void showToast(int resId, Context context) {
        showShort(resId, context);
    }

    public static void showToast(String text, Context context) {
        showText(text, context);
    }

    public static void showShort(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showText(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
