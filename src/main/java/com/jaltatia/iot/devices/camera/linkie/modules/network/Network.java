/*
 * Wraps a device's network module block ("get_modules") and options block ("get_opts") as Gson
 * reads them. clone makes a new holder, copies each non-null block through its own clone and
 * leaves a null block null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.network;

import com.google.gson.annotations.SerializedName;

public class Network {

  @SerializedName("get_modules")
  private NetworkModule module;

  @SerializedName("get_opts")
  private NetworkOpts opts;

  public NetworkModule getModule() {
    return module;
  }

  public NetworkOpts getOpts() {
    return opts;
  }

  public void setModule(NetworkModule module) {
    this.module = module;
  }

  public void setOpts(NetworkOpts opts) {
    this.opts = opts;
  }

  public Network clone() {
    Network clone = new Network();
    if (module != null) {
      clone.setModule(module.clone());
    }
    if (opts != null) {
      clone.setOpts(opts.clone());
    }
    return clone;
  }
}
