/*
 * Holds one named format string and renders it as a name.format = value property line.
 */
package com.jaltatia.iot.config.logging;

import org.simpleframework.xml.Element;

/**
 * <p>
 * Logging formatter configuration.
 * </p>
 */
public class LoggingFormatterConfig extends LoggingBase {

    @Element(name = "Format", required = true)
    private String format;

    @Element(name = "Name", required = true)
    private String name;

    public String getFormat() {
        return this.format;
    }

    public String getName() {
        return this.name;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toConfigString() {
        // For name "my.Formatter" and format "%4$s: %5$s%n" this yields "my.Formatter.format =
        // %4$s: %5$s%n" plus the line separator; a null name or format makes concat throw
        // NullPointerException.
        return getName().concat(".format").concat(" = ").concat(getFormat()).concat(LoggingBase.LINE_SEPARATOR);
    }

    /**
     * The no-argument constructor lets Simple XML create the object before filling its fields.
     */
    public LoggingFormatterConfig() {
    }

    public LoggingFormatterConfig(String name, String format) {
        this.name = name;
        this.format = format;
    }
}
