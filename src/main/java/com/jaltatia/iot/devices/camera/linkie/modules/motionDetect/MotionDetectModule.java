/*
 * Describes the motion-detection capabilities a device reports: a grid size given as column and
 * line counts, and the list of notification channel names that MotionDetect searches. Version and
 * name come from the base class. clone copies the version, the name, both grid sizes and the list
 * into a new object.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.motionDetect;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class MotionDetectModule extends BaseModuleBeen {

  @SerializedName("matrix_col")
  private Integer matrixCol;

  @SerializedName("matrix_line")
  private Integer matrixLine;

  /**
   * Null when the JSON key is absent. MotionDetect treats a null list as no support for any
   * notification channel.
   */
  @SerializedName("notifications")
  private List<String> notifications;

  public Integer getMatrixCol() {
    return matrixCol;
  }

  public Integer getMatrixLine() {
    return matrixLine;
  }

  public List<String> getNotifications() {
    return notifications;
  }

  public void setMatrixCol(Integer matrixCol) {
    this.matrixCol = matrixCol;
  }

  public void setMatrixLine(Integer matrixLine) {
    this.matrixLine = matrixLine;
  }

  public void setNotifications(List<String> notifications) {
    this.notifications = notifications;
  }

  /**
   * The Integer values can be shared as they are because boxed integers are immutable. The list
   * goes into a new ArrayList, so adding to or removing from the copy's list leaves this one
   * unchanged. The String elements are shared, which is harmless because strings are immutable.
   */
  public MotionDetectModule clone() {
    MotionDetectModule clone = new MotionDetectModule();
    clone.setVersion(getVersion());
    clone.setName(getName());
    clone.setMatrixLine(matrixLine);
    clone.setMatrixCol(matrixCol);
    if (notifications != null) {
      clone.setNotifications(new ArrayList<>(notifications));
    }
    return clone;
  }
}
