/*
 * Holds one static raw HashMap, ptzCache, that lives for the whole process.
 */
package com.jaltatia.skylight.common.utils;

import java.util.HashMap;

public class PtzUtil {
    public static final HashMap ptzCache = new HashMap<>();
}
