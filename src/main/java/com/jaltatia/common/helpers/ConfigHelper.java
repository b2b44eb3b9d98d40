/*
 * Plain holder for a public Properties field that starts out null.
 */
package com.jaltatia.common.helpers;

import java.util.Properties;

public class ConfigHelper {

    public Properties properties;

}
