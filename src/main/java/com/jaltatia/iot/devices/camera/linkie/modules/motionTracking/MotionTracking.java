/*
 * Wraps the motion-tracking module and options blocks that Gson reads from "get_modules" and
 * "get_opts". It answers whether tracking can be switched on, and it copies itself through each
 * block's own clone, leaving a null block null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.motionTracking;

import com.google.gson.annotations.SerializedName;

public class MotionTracking {

  @SerializedName("get_modules")
  private MotionTrackingModule module;

  @SerializedName("get_opts")
  private MotionTrackingOpts opts;

  public MotionTrackingModule getModule() {
    return module;
  }

  public MotionTrackingOpts getOpts() {
    return opts;
  }

  /**
   * True whenever the options carry an enable entry at all. The module's need_MD_enable flag is
   * not consulted here.
   */
  public boolean isSupportTrackingEnable() {
    return opts != null && opts.getEnable() != null;
  }

  public void setModule(MotionTrackingModule module) {
    this.module = module;
  }

  public void setOpts(MotionTrackingOpts opts) {
    this.opts = opts;
  }

  public MotionTracking clone() {
    MotionTracking clone = new MotionTracking();
    if (module != null) {
      clone.setModule(module.clone());
    }
    if (opts != null) {
      clone.setOpts(opts.clone());
    }
    return clone;
  }
}
