/*
 * Three stub choices. The constants are lower case, so valueOf needs lower-case text such as
 * "local".
 */
package com.jaltatia.iot.config;

public enum StubType {
    local,
    remote,
    none;
}
