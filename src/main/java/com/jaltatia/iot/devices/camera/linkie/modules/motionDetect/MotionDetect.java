/*
 * Holds one device's motion-detection description as two parts that Gson fills: a module block
 * under the JSON key "get_modules" and an options block under "get_opts". The isSupport methods
 * turn those parts into yes or no answers. The notification checks look for exact strings in the
 * module's notification list, and the detection checks only ask whether an option entry is
 * present. clone builds a new holder from each part's own clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.motionDetect;

import com.google.gson.annotations.SerializedName;

public class MotionDetect {

  @SerializedName("get_modules")
  private MotionDetectModule module;

  @SerializedName("get_opts")
  private MotionDetectOpts opts;

  public MotionDetectModule getModule() {
    return module;
  }

  public MotionDetectOpts getOpts() {
    return opts;
  }

  /**
   * Uses List.contains, so the entry must equal "cloud push" exactly, including case and the
   * space. A null module or a null list gives false rather than throwing.
   */
  public boolean isSupportAppNotification() {
    return module != null && module.getNotifications() != null && module.getNotifications()
        .contains("cloud push");
  }

  /**
   * Support here means the is_enable entry is present, whatever it holds. The region and
   * sensitivity checks below follow the same rule.
   */
  public boolean isSupportDetectEnable() {
    return opts != null && opts.getIsEnable() != null;
  }

  public boolean isSupportDetectRegion() {
    return opts != null && opts.getDetectRegion() != null;
  }

  public boolean isSupportDetectSensitivity() {
    return opts != null && opts.getSensitivity() != null;
  }

  public boolean isSupportEmailNotification() {
    return module != null && module.getNotifications() != null && module.getNotifications()
        .contains("AWS");
  }

  public boolean isSupportSMTP() {
    return module != null && module.getNotifications() != null && module.getNotifications()
        .contains("SMTP");
  }

  public void setModule(MotionDetectModule module) {
    this.module = module;
  }

  public void setOpts(MotionDetectOpts opts) {
    this.opts = opts;
  }

  /**
   * A null part stays null in the copy and is not replaced by an empty object, so every isSupport
   * answer on the copy matches the source.
   */
  public MotionDetect clone() {
    MotionDetect clone = new MotionDetect();
    if (module != null) {
      clone.setModule(module.clone());
    }
    if (opts != null) {
      clone.setOpts(opts.clone());
    }
    return clone;
  }
}
