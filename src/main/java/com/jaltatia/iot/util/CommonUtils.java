/*
 * Argument guards return their value so they can be used inline. On null they throw
 * ConfigurationException or NullPointerException carrying the given message. A further helper
 * strips the package from a class name.
 */
package com.jaltatia.iot.util;

import com.jaltatia.iot.exceptions.ConfigurationException;

public class CommonUtils {


    public static <T> T checkConfigNotNull(T obj, String message){
        if (obj == null) throw new ConfigurationException(message);
        return obj;
    }

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    private final static char PACKAGE_SEPARATOR_CHAR = '.';

    public static String simpleClassName(Class<?> clazz) {
        String className = checkNotNull(clazz, "clazz").getName();
        // For "com.example.Foo" the last dot is at index 11, giving "Foo". A class in the default
        // package has no dot, so lastIndexOf returns -1 and the whole name is returned. A nested
        // class keeps its "Outer$Inner" form.
        final int lastDotIdx = className.lastIndexOf(PACKAGE_SEPARATOR_CHAR);
        if (lastDotIdx > -1) {
            return className.substring(lastDotIdx + 1);
        }
        return className;
    }

}
