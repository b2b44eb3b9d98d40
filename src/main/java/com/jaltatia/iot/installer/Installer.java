/*
 * Contract for installers: report app type, version and installed state, and install.
 */
package com.jaltatia.iot.installer;

import com.jaltatia.iot.IOTResponse;

public interface Installer {

  String getAppType();

  String getVersion();

  boolean isInstalled();

  IOTResponse install();
}
