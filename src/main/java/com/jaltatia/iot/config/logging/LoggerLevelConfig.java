/*
 * Turns one LoggerLevel XML entry into a single java.util.logging property line of the form
 * name.level = value, ended by the platform line separator.
 */
package com.jaltatia.iot.config.logging;

import com.jaltatia.iot.config.util.ConfigUtils;

import org.simpleframework.xml.Element;

public class LoggerLevelConfig extends LoggingBase {

    private static String LEVEL_SUFFIX = ".level";

    @Element(name = "Level", required = true)
    private String level;

    @Element(name = "LoggerName", required = true)
    private String loggerName;

    private String getConfigLevel() {
        // The lowercase keys of levelMap translate short names such as "error" to "SEVERE"; any
        // other text, including "ERROR", gets null from the lookup, and ConfigUtils.get receives
        // both that result and the raw level.
        return ConfigUtils.get(LoggingBase.levelMap.get(this.level), this.level);
    }

    public String getLevel() {
        return this.level;
    }

    public String getLoggerName() {
        return this.loggerName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public String toConfigString() {
        return getLoggerName().concat(LEVEL_SUFFIX).concat(" = ").concat(getConfigLevel())
                .concat(LoggingBase.LINE_SEPARATOR);
    }
}
