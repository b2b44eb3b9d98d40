/*
 * Carries the tracking module's version and name from the base class, plus one flag read from the
 * JSON key "need_MD_enable". clone copies all three into a new object.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.motionTracking;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class MotionTrackingModule extends BaseModuleBeen {

  /**
   * Boxed, so a missing key stays null and can be told apart from false.
   */
  @SerializedName("need_MD_enable")
  private Boolean needMdEnable;

  public Boolean getNeedMdEnable() {
    return needMdEnable;
  }

  public void setNeedMdEnable(Boolean needMdEnable) {
    this.needMdEnable = needMdEnable;
  }

  public MotionTrackingModule clone() {
    MotionTrackingModule clone = new MotionTrackingModule();
    clone.setVersion(getVersion());
    clone.setName(getName());
    clone.setNeedMdEnable(getNeedMdEnable());
    return clone;
  }
}
