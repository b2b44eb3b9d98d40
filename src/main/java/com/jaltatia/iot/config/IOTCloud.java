package com.jaltatia.iot.config;

import org.simpleframework.xml.Root;

/**
 * An optional section of the SDK config that nothing reads yet.
 */
@Root
public class IOTCloud {
}
