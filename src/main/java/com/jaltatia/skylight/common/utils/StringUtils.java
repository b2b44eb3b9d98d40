package com.jaltatia.skylight.common.utils;

/**
 * Text rules of the account screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** An account password: 6 to 32 printable ASCII characters (SystemTools.validatePassword gives 0). */
    public static boolean isValidPassword(String password) {
        return SystemTools.validatePassword(password) == 0;
    }
}
