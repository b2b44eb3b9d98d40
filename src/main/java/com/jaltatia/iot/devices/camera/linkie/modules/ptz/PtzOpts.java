/*
 * Lists the Ptz operations a device exposes in its "get_opts" block, one BaseOptsBeen per JSON
 * key, such as "all_stop", "spin_by_degree" and "coordinate_target". A field is null when the
 * device omits that key, so null marks an operation the device did not report. The getters and
 * setters only read and write these eleven fields. clone is the one method that walks all of them,
 * copying each present entry.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.ptz;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class PtzOpts {

  @SerializedName("all_stop")
  private BaseOptsBeen allStop;

  @SerializedName("basis")
  private BaseOptsBeen basis;

  /**
   * The Java name buildInPatrol pairs with the JSON key "build_in_patrol". Keep the annotation
   * when renaming the field so existing JSON still maps to it.
   */
  @SerializedName("build_in_patrol")
  private BaseOptsBeen buildInPatrol;

  /**
   * Three coordinate entries come from separate keys: "coordinate", "coordinate_by_offset" and
   * "coordinate_target". Each can be present or absent independently of the others.
   */
  @SerializedName("coordinate")
  private BaseOptsBeen coordinate;

  @SerializedName("coordinate_by_offset")
  private BaseOptsBeen coordinateByOffset;

  @SerializedName("coordinate_target")
  private BaseOptsBeen coordinateTarget;

  /**
   * "patrol" and "build_in_patrol" are separate keys, so one can be null while the other is set.
   */
  @SerializedName("patrol")
  private BaseOptsBeen patrol;

  @SerializedName("reinit")
  private BaseOptsBeen reinit;

  @SerializedName("speed")
  private BaseOptsBeen speed;

  /**
   * "spin_by_degree" and "spin_by_tangent" are also independent keys, so a device may report one
   * without the other.
   */
  @SerializedName("spin_by_degree")
  private BaseOptsBeen spinByDegree;

  @SerializedName("spin_by_tangent")
  private BaseOptsBeen spinByTangent;

  public BaseOptsBeen getAllStop() {
    return allStop;
  }

  public BaseOptsBeen getBasis() {
    return basis;
  }

  public BaseOptsBeen getBuildInPatrol() {
    return buildInPatrol;
  }

  public BaseOptsBeen getCoordinate() {
    return coordinate;
  }

  public BaseOptsBeen getCoordinateByOffset() {
    return coordinateByOffset;
  }

  public BaseOptsBeen getCoordinateTarget() {
    return coordinateTarget;
  }

  public BaseOptsBeen getPatrol() {
    return patrol;
  }

  public BaseOptsBeen getReinit() {
    return reinit;
  }

  public BaseOptsBeen getSpeed() {
    return speed;
  }

  public BaseOptsBeen getSpinByDegree() {
    return spinByDegree;
  }

  public BaseOptsBeen getSpinByTangent() {
    return spinByTangent;
  }

  public void setAllStop(BaseOptsBeen allStop) {
    this.allStop = allStop;
  }

  public void setBasis(BaseOptsBeen basis) {
    this.basis = basis;
  }

  public void setBuildInPatrol(BaseOptsBeen buildInPatrol) {
    this.buildInPatrol = buildInPatrol;
  }

  public void setCoordinate(BaseOptsBeen coordinate) {
    this.coordinate = coordinate;
  }

  public void setCoordinateByOffset(BaseOptsBeen coordinateByOffset) {
    this.coordinateByOffset = coordinateByOffset;
  }

  public void setCoordinateTarget(BaseOptsBeen coordinateTarget) {
    this.coordinateTarget = coordinateTarget;
  }

  public void setPatrol(BaseOptsBeen patrol) {
    this.patrol = patrol;
  }

  public void setReinit(BaseOptsBeen reinit) {
    this.reinit = reinit;
  }

  public void setSpeed(BaseOptsBeen speed) {
    this.speed = speed;
  }

  public void setSpinByDegree(BaseOptsBeen spinByDegree) {
    this.spinByDegree = spinByDegree;
  }

  public void setSpinByTangent(BaseOptsBeen spinByTangent) {
    this.spinByTangent = spinByTangent;
  }

  /**
   * Copies each non-null entry through its own clone and leaves the others null, so the copy
   * reports the same set of present operations as this one. The checks run in a different order
   * from the field declarations, but each of the eleven fields is handled exactly once. A field
   * added later needs its own check here, or the copy will hold null for it.
   */
  public PtzOpts clone() {
    PtzOpts clone = new PtzOpts();
    if (basis != null) {
      clone.setBasis(basis.clone());
    }
    if (coordinate != null) {
      clone.setCoordinate(coordinate.clone());
    }
    if (speed != null) {
      clone.setSpeed(speed.clone());
    }
    if (patrol != null) {
      clone.setPatrol(patrol.clone());
    }
    if (buildInPatrol != null) {
      clone.setBuildInPatrol(buildInPatrol.clone());
    }
    if (allStop != null) {
      clone.setAllStop(allStop.clone());
    }
    if (coordinateTarget != null) {
      clone.setCoordinateTarget(coordinateTarget.clone());
    }
    if (coordinateByOffset != null) {
      clone.setCoordinateByOffset(coordinateByOffset.clone());
    }
    if (reinit != null) {
      clone.setReinit(reinit.clone());
    }
    if (spinByDegree != null) {
      clone.setSpinByDegree(spinByDegree.clone());
    }
    if (spinByTangent != null) {
      clone.setSpinByTangent(spinByTangent.clone());
    }
    return clone;
  }
}
