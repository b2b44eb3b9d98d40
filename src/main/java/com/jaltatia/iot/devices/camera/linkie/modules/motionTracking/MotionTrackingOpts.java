/*
 * Holds the motion-tracking options from the "get_opts" block: an enable entry, and a timeout
 * entry read from the JSON key "timeout". MotionTracking reports tracking as switchable only when
 * the enable entry is non-null. clone copies each present entry through its own clone and leaves
 * absent entries null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.motionTracking;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class MotionTrackingOpts {

  @SerializedName("enable")
  private BaseOptsBeen enable;

  /**
   * The Java name differs from the JSON key. The field can be renamed, but the annotation must
   * keep "timeout" or Gson will leave the field null.
   */
  @SerializedName("timeout")
  private MotionTrackingTimeout motionTrackingTimeout;

  public BaseOptsBeen getEnable() {
    return enable;
  }

  public MotionTrackingTimeout getMotionTrackingTimeout() {
    return motionTrackingTimeout;
  }

  public void setEnable(BaseOptsBeen enable) {
    this.enable = enable;
  }

  public void setMotionTrackingTimeout(MotionTrackingTimeout motionTrackingTimeout) {
    this.motionTrackingTimeout = motionTrackingTimeout;
  }

  public MotionTrackingOpts clone() {
    MotionTrackingOpts clone = new MotionTrackingOpts();
    if (enable != null) {
      clone.setEnable(enable.clone());
    }
    if (motionTrackingTimeout != null) {
      clone.setMotionTrackingTimeout(motionTrackingTimeout.clone());
    }
    return clone;
  }
}
