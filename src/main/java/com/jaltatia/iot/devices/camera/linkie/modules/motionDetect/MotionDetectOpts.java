/*
 * Groups the settable motion-detection options that Gson reads from the "get_opts" block: an
 * enable switch, a sensitivity setting and a detection region. A field stays null when its key is
 * missing, and MotionDetect uses that null to report the option as unsupported. clone copies each
 * present field through that field's own clone and leaves absent fields null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.motionDetect;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class MotionDetectOpts {

  @SerializedName("detect_region")
  private MotionDetectRegion detectRegion;

  /**
   * Read from the JSON key "is_enable". The getter is named getIsEnable, and
   * MotionDetect.isSupportDetectEnable calls it.
   */
  @SerializedName("is_enable")
  private BaseOptsBeen isEnable;

  @SerializedName("sensitivity")
  private BaseOptsBeen sensitivity;

  public MotionDetectRegion getDetectRegion() {
    return detectRegion;
  }

  public BaseOptsBeen getIsEnable() {
    return isEnable;
  }

  public BaseOptsBeen getSensitivity() {
    return sensitivity;
  }

  public void setDetectRegion(MotionDetectRegion detectRegion) {
    this.detectRegion = detectRegion;
  }

  public void setIsEnable(BaseOptsBeen isEnable) {
    this.isEnable = isEnable;
  }

  public void setSensitivity(BaseOptsBeen sensitivity) {
    this.sensitivity = sensitivity;
  }

  /**
   * A field that is null here stays null in the copy, so the copy supports the same set of options
   * as this one.
   */
  public MotionDetectOpts clone() {
    MotionDetectOpts clone = new MotionDetectOpts();
    if (isEnable != null) {
      clone.setIsEnable(isEnable.clone());
    }
    if (sensitivity != null) {
      clone.setSensitivity(sensitivity.clone());
    }
    if (detectRegion != null) {
      clone.setDetectRegion(detectRegion.clone());
    }
    return clone;
  }
}
