/*
 * Reads the logging section of the XML configuration and renders it as java.util.logging property
 * text. toConfigString writes the handlers line and the root .level line, then asks each
 * logger-level, formatter and handler entry for its own lines, in that order. toInputStream wraps
 * the result as bytes for anything that reads configuration from a stream. The list getters stand
 * in empty lists for absent ones, so rendering works when no entries are present.
 */
package com.jaltatia.iot.config.logging;

import com.jaltatia.iot.config.util.ConfigUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class LoggingConfig extends LoggingBase {

    @ElementList(inline = true, entry = "LoggingHandler", name = "LoggingHandler", required = false)
    private List<LoggingHandlerConfig> handlerList;

    @Element(name = "Handlers", required = false)
    private String handlers = "java.util.logging.ConsoleHandler";

    @ElementList(inline = true, entry = "LoggingFormatter", name = "LoggingFormatter", required = false)
    private List<LoggingFormatterConfig> loggingFormatterList;

    @ElementList(inline = true, entry = "LoggerLevel", name = "LoggerLevel", required = false)
    private List<LoggerLevelConfig> loggingLevelList;

    @Element(name = "RootLevel", required = true)
    private String rootLevel;

    private String getConfigRootLevel() {
        return ConfigUtils.get(LoggingBase.levelMap.get(this.rootLevel), this.rootLevel);
    }

    public List<LoggingHandlerConfig> getHandlerList() {
        // Returns a fresh empty list when nothing was read, so entries added to that result are
        // not kept; use setHandlerList to store a list.
        return this.handlerList == null ? new ArrayList<>() : this.handlerList;
    }

    public String getHandlers() {
        return this.handlers;
    }

    public List<LoggingFormatterConfig> getLoggingFormatterList() {
        return this.loggingFormatterList == null ? new ArrayList<>() : this.loggingFormatterList;
    }

    public List<LoggerLevelConfig> getLoggingLevelList() {
        return this.loggingLevelList == null ? new ArrayList<>() : this.loggingLevelList;
    }

    public String getRootLevel() {
        return this.rootLevel;
    }

    public void setHandlerList(List<LoggingHandlerConfig> handlerList) {
        this.handlerList = handlerList;
    }

    public void setHandlers(String handlers) {
        this.handlers = handlers;
    }

    public void setLoggingFormatterList(List<LoggingFormatterConfig> loggingFormatterList) {
        this.loggingFormatterList = loggingFormatterList;
    }

    public void setLoggingLevelList(List<LoggerLevelConfig> loggingLevelList) {
        this.loggingLevelList = loggingLevelList;
    }

    public void setRootLevel(String rootLevel) {
        this.rootLevel = rootLevel;
    }

    public String toConfigString() {
        StringBuilder sb = new StringBuilder("handlers = ");
        sb.append(getHandlers());
        sb.append(LoggingBase.LINE_SEPARATOR);
        // The root level goes through the same levelMap lookup as per-logger levels, so for
        // RootLevel "debug" the map supplies "FINE" alongside the raw text.
        sb.append(".level = ");
        sb.append(getConfigRootLevel());
        sb.append(LoggingBase.LINE_SEPARATOR);
        for (LoggerLevelConfig levelConfig : getLoggingLevelList()) {
            sb.append(levelConfig.toConfigString());
        }
        for (LoggingFormatterConfig formatterConfig : getLoggingFormatterList()) {
            sb.append(formatterConfig.toConfigString());
        }
        for (LoggingHandlerConfig handlerConfig : getHandlerList()) {
            sb.append(handlerConfig.toConfigString());
        }
        return sb.toString();
    }

    public InputStream toInputStream() {
        // getBytes() uses the platform default charset, so any non-ASCII text in formats or names
        // is encoded with whatever that charset is.
        return new ByteArrayInputStream(toConfigString().getBytes());
    }
}
