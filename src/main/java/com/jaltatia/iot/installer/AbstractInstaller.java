/*
 * Base installer whose app type is read from the global configuration's app server entry, with a
 * fixed version of "1.0" and placeholder install behaviour.
 */
package com.jaltatia.iot.installer;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;

public abstract class AbstractInstaller implements Installer {

  private final static SDKLogger logger = SDKLogger.getInstance(AbstractInstaller.class.getName());

  @Override
  public String getAppType() {
    return Configuration.getConfig().getTplinkAppServer().getAppType();
  }

  @Override
  public String getVersion() {
    return "1.0";
  }

  @Override
  public boolean isInstalled() {
    return false;
  }

  @Override
  public IOTResponse install() {
    logger.info("Stub!");
    // Callers get null here rather than a response object.
    return null;
  }
}
