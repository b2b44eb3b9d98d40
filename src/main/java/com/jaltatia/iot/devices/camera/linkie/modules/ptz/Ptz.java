/*
 * Wraps the Ptz module block ("get_modules") and options block ("get_opts") that Gson reads. clone
 * returns a new holder with each present block copied through its own clone and each absent block
 * left null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.ptz;

import com.google.gson.annotations.SerializedName;

public class Ptz {

  @SerializedName("get_modules")
  private PtzModule module;

  @SerializedName("get_opts")
  private PtzOpts opts;

  public PtzModule getModule() {
    return module;
  }

  public PtzOpts getOpts() {
    return opts;
  }

  public void setModule(PtzModule module) {
    this.module = module;
  }

  public void setOpts(PtzOpts opts) {
    this.opts = opts;
  }

  public Ptz clone() {
    Ptz clone = new Ptz();
    if (module != null) {
      clone.setModule(module.clone());
    }
    if (opts != null) {
      clone.setOpts(opts.clone());
    }
    return clone;
  }
}
