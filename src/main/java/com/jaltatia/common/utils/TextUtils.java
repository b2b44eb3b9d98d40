/*
 * isEmpty is true for null or zero length; whitespace-only text is not empty.
 */
package com.jaltatia.common.utils;

public final class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
