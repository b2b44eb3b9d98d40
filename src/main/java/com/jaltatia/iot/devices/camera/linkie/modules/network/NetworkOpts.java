/*
 * Has no fields, so clone only returns a new empty instance.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.network;

public class NetworkOpts {

  public NetworkOpts clone() {
    return new NetworkOpts();
  }
}
