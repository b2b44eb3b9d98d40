/*
 * Shared constants for the logging config classes: the platform line ending and a read-only table
 * from short level names to java.util.logging level names.
 */
package com.jaltatia.iot.config.logging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public abstract class LoggingBase {

    protected static final String CONFIG_VALUE_CONNECTOR = " = ";
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Keys are lowercase and lookups are case-sensitive; wrapping the map makes put calls on it
     * throw UnsupportedOperationException.
     */
    protected static Map<String, String> levelMap = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put("all", Level.ALL.getName());
            put("debug", Level.FINE.getName());
            put("info", Level.INFO.getName());
            put("warn", Level.WARNING.getName());
            put("error", Level.SEVERE.getName());
            put("off", Level.OFF.getName());
        }
    });

}
