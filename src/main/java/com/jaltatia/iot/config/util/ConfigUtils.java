/*
 * Static helpers: one substitutes a default for blank strings, and one calls a bean getter by
 * reflection, using a Field's name.
 */
package com.jaltatia.iot.config.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang.StringUtils;

public class ConfigUtils {
    /**
     * Example: get("  ", "x") returns "x", but get(" a ", "x") returns " a " untrimmed, because
     * trimming is used only for the test.
     */
    public static String get(String str, String defaultStr) {
        if (isEmpty(str)) {
            return defaultStr;
        }
        return str;
    }

    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        return str.trim().length() == 0;
    }

    /**
     * Builds the name from the field, so field "region" gives "getRegion". The method is then
     * looked up as a public no-argument method on o's runtime class. Only the field name is used,
     * so the Field need not come from o's class. An "is" getter is never found.
     */
    public static Object runGetter(Field field, Object o)
    {
        String methodName = "get"+ StringUtils.capitalize(field.getName());
        String className = o.getClass().getName();
        // Each reflection failure is rethrown unchecked, with the method and class names in the
        // message and the original exception as the cause.
        try {
            return o.getClass().getMethod(methodName).invoke(o);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not find method: "+ methodName +" in Class " + className, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not access method: "+ methodName +" in Class " + className, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not invoke method: "+ methodName +" in Class " + className, e);
        }
    }
}
