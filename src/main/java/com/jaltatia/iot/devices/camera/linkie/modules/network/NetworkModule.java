/*
 * Describes the network capabilities a device reports: the connection types it lists and its
 * onboarding methods, plus version and name from the base class. isSupportWireless scans the
 * connection types for a wireless band. clone copies both lists, so changes to the copy's lists do
 * not reach this one.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.network;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class NetworkModule extends BaseModuleBeen {

  @SerializedName("conn_type")
  private List<String> connectType;

  @SerializedName("onboarding")
  private List<String> onBoardingType;

  public List<String> getConnectType() {
    return connectType;
  }

  public List<String> getOnBoardingType() {
    return onBoardingType;
  }

  /**
   * Returns true if any entry equals "2.4G" or "5G", ignoring case. For example, ["ETH", "5g"]
   * gives true, ["ETH"] gives false, and a null list gives false. A null entry does not throw,
   * because the constant string is the receiver of equalsIgnoreCase.
   */
  public boolean isSupportWireless() {
    boolean result = false;
    if (connectType != null) {
      for (String item : connectType) {
        if ("2.4G".equalsIgnoreCase(item) || "5G".equalsIgnoreCase(item)) {
          result = true;
        }
      }
    }
    return result;
  }

  public void setConnectType(List<String> connectType) {
    this.connectType = connectType;
  }

  public void setOnBoardingType(List<String> onBoardingType) {
    this.onBoardingType = onBoardingType;
  }

  public NetworkModule clone() {
    NetworkModule clone = new NetworkModule();
    clone.setVersion(getVersion());
    clone.setName(getName());
    if (connectType != null) {
      clone.setConnectType(new ArrayList<>(connectType));
    }
    // Each list is copied only when present, so a missing onboarding list stays null in the copy.
    if (onBoardingType != null) {
      clone.setOnBoardingType(new ArrayList<>(onBoardingType));
    }
    return clone;
  }
}
