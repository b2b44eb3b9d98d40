/*
 * Carries the values a device reports for its Ptz feature: an axis list, four edge angles (left,
 * right, top, bottom), three lens angles and a hardware limit switch flag. Gson reads them from
 * snake_case JSON keys, and version and name come from the base class. Every value is boxed or a
 * list, so any key missing from the JSON leaves its field null rather than zero or false, and
 * callers must check for null before unboxing. clone copies every field declared here into a new
 * object and puts the axis list in a fresh ArrayList.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.ptz;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class PtzModule extends BaseModuleBeen {

  /**
   * Holds the axis names under the JSON key "axises". That spelling must match the key for Gson to
   * fill the field.
   */
  @SerializedName("axises")
  private List<String> axises;

  /**
   * The edge angles are Double, so a missing key reads as null. Unboxing that null, as in double b
   * = getBottomAngle(), throws a NullPointerException.
   */
  @SerializedName("bottom_angle")
  private Double bottomAngle;

  @SerializedName("left_angle")
  private Double leftAngle;

  /**
   * Three separate keys carry lens values: "lens_angle", "lens_horizontal_angle" and
   * "lens_vertical_angle". Each one can be present or null on its own.
   */
  @SerializedName("lens_angle")
  private Double lensAngle;

  @SerializedName("lens_horizontal_angle")
  private Double lensHorizontalAngle;

  @SerializedName("lens_vertical_angle")
  private Double lensVerticalAngle;

  @SerializedName("right_angle")
  private Double rightAngle;

  @SerializedName("top_angle")
  private Double topAngle;

  /**
   * A Boolean, so null means the key was absent, which is not the same as false.
   */
  @SerializedName("use_hardware_limit_switch")
  private Boolean useHardwareLimitSwitch;

  public List<String> getAxises() {
    return axises;
  }

  public Double getBottomAngle() {
    return bottomAngle;
  }

  public Double getLeftAngle() {
    return leftAngle;
  }

  public Double getLensAngle() {
    return lensAngle;
  }

  public Double getLensHorizontalAngle() {
    return lensHorizontalAngle;
  }

  public Double getLensVerticalAngle() {
    return lensVerticalAngle;
  }

  public Double getRightAngle() {
    return rightAngle;
  }

  public Double getTopAngle() {
    return topAngle;
  }

  public Boolean getUseHardwareLimitSwitch() {
    return useHardwareLimitSwitch;
  }

  public void setAxises(List<String> axises) {
    this.axises = axises;
  }

  public void setBottomAngle(Double bottomAngle) {
    this.bottomAngle = bottomAngle;
  }

  public void setLeftAngle(Double leftAngle) {
    this.leftAngle = leftAngle;
  }

  public void setLensAngle(Double lensAngle) {
    this.lensAngle = lensAngle;
  }

  public void setLensHorizontalAngle(Double lensHorizontalAngle) {
    this.lensHorizontalAngle = lensHorizontalAngle;
  }

  public void setLensVerticalAngle(Double lensVerticalAngle) {
    this.lensVerticalAngle = lensVerticalAngle;
  }

  public void setRightAngle(Double rightAngle) {
    this.rightAngle = rightAngle;
  }

  public void setTopAngle(Double topAngle) {
    this.topAngle = topAngle;
  }

  public void setUseHardwareLimitSwitch(Boolean useHardwareLimitSwitch) {
    this.useHardwareLimitSwitch = useHardwareLimitSwitch;
  }

  /**
   * Double and Boolean values are immutable, so sharing them between the two objects is enough.
   * The axis list gets a new ArrayList, so edits to the copy's list do not reach this one. A null
   * list stays null.
   */
  public PtzModule clone() {
    PtzModule clone = new PtzModule();
    clone.setVersion(getVersion());
    clone.setName(getName());
    if (axises != null) {
      clone.setAxises(new ArrayList<>(axises));
    }
    clone.setLeftAngle(leftAngle);
    clone.setRightAngle(rightAngle);
    clone.setTopAngle(topAngle);
    clone.setBottomAngle(bottomAngle);
    clone.setLensAngle(lensAngle);
    clone.setLensHorizontalAngle(lensHorizontalAngle);
    clone.setLensVerticalAngle(lensVerticalAngle);
    clone.setUseHardwareLimitSwitch(useHardwareLimitSwitch);
    return clone;
  }
}
