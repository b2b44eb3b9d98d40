package com.jaltatia.iot.config.logging;

import com.jaltatia.iot.config.util.ConfigUtils;

import org.simpleframework.xml.Element;

/**
 * <p>
 * Logging handler configuration: the level and, if given, the formatter of one handler class.
 * </p>
 */
public class LoggingHandlerConfig extends LoggingBase {
    @Element(name = "Formatter", required = false)
    private String formatter;
    @Element(name = "Level", required = true)
    private String level;
    @Element(name = "Name", required = true)
    private String name;

    public String getFormatter() {
        return this.formatter;
    }

    public String getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Emits "<name>.level = <level>" and, with a formatter, "<name>.formatter = <formatter>".
     * Levels use the same short names as LoggerLevelConfig ("debug" is FINE).
     */
    public String toConfigString() {
        String config = getName().concat(".level").concat(CONFIG_VALUE_CONNECTOR)
                .concat(ConfigUtils.get(LoggingBase.levelMap.get(this.level), this.level)).concat(LINE_SEPARATOR);
        if (!ConfigUtils.isEmpty(formatter)) {
            config = config.concat(getName()).concat(".formatter").concat(CONFIG_VALUE_CONNECTOR).concat(formatter)
                    .concat(LINE_SEPARATOR);
        }
        return config;
    }
}
