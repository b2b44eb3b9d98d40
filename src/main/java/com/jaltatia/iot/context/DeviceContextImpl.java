/*
 * Holds the changing state of one discovered device: identity, local-network access data, cloud
 * status, and nested DeviceState and Detect objects. Each discovery report is folded in with
 * mergeFrom, which only overwrites what the incoming context has set and merges nested objects in
 * place. ageDevice counts down a separate TTL for cloud and for local discovery, and drops that
 * channel's flags once a device stops being reported. Equality and hashing use the device id
 * alone. Static comparators order device lists by online state, MAC, model, alias or avatar name.
 */
package com.jaltatia.iot.context;

import com.jaltatia.common.schema.Ignore;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceCategory;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.devices.common.Protocol;
import com.jaltatia.iot.discovery.DiscoveryType;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.lang.BooleanUtils;

/**
 * 设备上下文
 */
@Ignore
public class DeviceContextImpl implements DeviceContext, Serializable {

  private static final long serialVersionUID = 1L;
  /** 设备公共属性 */
  private String hardwareId;
  private String macAddress;
  private String webPort;
  private String firmwareId;
  private String hardwareVersion;
  private String softwareVersion;
  private DeviceModel model;
  private String oemId;
  private String deviceAlias;
  private String deviceType;
  /**
   * The only key for equals and hashCode, and mergeFrom can overwrite it.
   */
  private String deviceId;
  private DeviceCategory deviceCategory;

  /** 局域网发现 */
  private Boolean isLocal;
  /** 云端发现 */
  private Boolean isRemote;
  /** 是否绑定到云 */
  private Boolean isBoundToCloud;
  /** 账号密码是否正确 */
  private Boolean isPasswordCorrect;
  /** 上报 token 过载 */
  private Boolean isDeviceTokenOverload;
  /**
   * cloud TTL
   * 每轮云端发现减一，小于 0 时清除云端相关状态。
   */
  private transient Integer cloudTTL;
  /** local TTL */
  private transient Integer localTTL;
  /**
   * Cleared to null, together with role, cloudStatus and boundEmail, when ageDevice expires the
   * cloud TTL.
   */
  private Boolean isSameRegion;
  private Integer role;
  /**
   * Only the value 1 counts as cloud-online in isDeviceOnline and isDeviceRemoteOnline; any other
   * value or null is offline on the cloud path.
   */
  private Integer cloudStatus;
  /** 局域网属性 */
  private String ipAddress;
  private String username;
  /**
   * Masked in toString like deviceToken and cookie, but returned as is by getPassword and copied
   * by clone and mergeFrom.
   */
  private String password;
  private String deviceToken;
  private String cookie;
  /** 设备状态信息 */
  private DeviceState deviceState;
  private String ssid;
  private Integer signal;
  private String appServerUrl;
  private String appServerUrlV2;
  private String boundEmail;

  /** 设备使用协议 */
  private transient Protocol protocol;
  /** 设备网络连接类型 */
  private NetworkType networkType;

  private String preImageUrl;

  /**
   * Not printed by toString, but copied by clone and taken over by mergeFrom when non-null.
   */
  private Boolean usePredict;
  private Boolean withSSL;

  /**
   * Nested object that clone copies through its own clone, and that mergeFrom merges into rather
   * than replacing.
   */
  private Detect detect;

  /**
   * Password, deviceToken and cookie print as *** when set and as null when unset. A null
   * deviceState prints as an empty value rather than null.
   */
  @Override
  public String toString() {
    return "DeviceContextImpl{" +
        "hardwareId='" + hardwareId + '\'' +
        ", firmwareId='" + firmwareId + '\'' +
        ", hardwareVersion='" + hardwareVersion + '\'' +
        ", softwareVersion='" + softwareVersion + '\'' +
        ", oemId='" + oemId + '\'' +
        ", deviceAlias='" + deviceAlias + '\'' +
        ", appServerUrl='" + appServerUrl + '\'' +
        ", appServerUrlV2='" + appServerUrlV2 + '\'' +
        ", boundEmail='" + boundEmail + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", deviceType='" + deviceType + '\'' +
        ", ipAddress='" + ipAddress + '\'' +
        ", username='" + username + '\'' +
        ", password='" + (password == null ? null : "***") + '\'' +
        ", deviceToken='" + (deviceToken == null ? null : "***") + '\'' +
        ", macAddress='" + macAddress + '\'' +
        ", cookie='" + (cookie == null ? null : "***") + '\'' +
        ", webPort='" + webPort + '\'' +
        ", model=" + model +
        ", protocol=" + protocol +
        ", isLocal=" + isLocal +
        ", isRemote=" + isRemote +
        ", isBoundToCloud=" + isBoundToCloud +
        ", isPasswordCorrect=" + isPasswordCorrect +
        ", isDeviceTokenOverload=" + isDeviceTokenOverload +
        ", cloudTTL=" + cloudTTL +
        ", localTTL=" + localTTL +
        ", isSameRegion=" + isSameRegion +
        ", role=" + role +
        ", cloudStatus=" + cloudStatus +
        ", deviceCategory=" + deviceCategory +
        ", deviceState=" + (deviceState == null ? "" : deviceState.toString()) +
        ", networkType=" + networkType +
        ", withSSL=" + withSSL +
        '}';
  }

  /**
   * Called once per discovery round for the given channel. It returns true whenever that channel's
   * decremented TTL is negative, so it keeps returning true on later rounds until a TTL is set
   * again. Example: with cloudTTL 2, successive cloud calls leave 1, then 0, then -1, and only the
   * third call clears the cloud fields. Discovery types other than CLOUD and LOCAL change nothing
   * and return false.
   */
  @Override
  public Boolean ageDevice(DiscoveryType discoveryType) {
    if (DiscoveryType.CLOUD.equals(discoveryType)) {
      // An unset TTL is treated as 0, so a context that was never given one expires on its first
      // call, because 0 becomes -1.
      cloudTTL = cloudTTL == null ? 0 : cloudTTL;
      // The pre-decrement is stored on every call, whether or not the TTL has expired.
      if (--cloudTTL < 0) {
        // Cloud expiry resets only cloud-derived fields; isLocal, the IP address and the
        // credentials are kept.
        setIsRemote(false);
        setRole(null);
        setCloudStatus(null);
        setIsSameRegion(null);
        setBoundEmail(null);
        return true;
      }
    } else if (DiscoveryType.LOCAL.equals(discoveryType)) {
      localTTL = localTTL == null ? 0 : localTTL;
      if (--localTTL < 0) {
        // Local expiry only drops isLocal; the IP address and the cloud fields are left as they
        // are.
        setIsLocal(false);
        return true;
      }
    }
    return false;
  }

  /**
   * Any DeviceContext implementation can compare equal, not only this class. A blank id on the
   * other side always gives false, and otherwise the two ids must be equal strings.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (!(o instanceof DeviceContext)) {
      return false;
    }

    DeviceContext other = (DeviceContext) o;
    if (Utils.isBlank(other.getDeviceId())) {
      return false;
    }
    return other.getDeviceId().equals(getDeviceId());
  }

  @Override
  public String getAppServerUrl() {
    return appServerUrl;
  }

  @Override
  public String getAppServerUrlV2() {
    return appServerUrlV2;
  }

  @Override
  public String getBoundEmail() {
    return boundEmail;
  }

  @Override
  public Integer getCloudStatus() {
    return cloudStatus;
  }

  @Override
  public Integer getCloudTTL() {
    return cloudTTL;
  }

  @Override
  public String getCookie() {
    return cookie;
  }

  @Override
  public Detect getDetect() {
    return detect;
  }

  @Override
  public String getDeviceAlias() {
    return this.deviceAlias;
  }

  @Override
  public DeviceCategory getDeviceCategory() {
    return deviceCategory;
  }

  @Override
  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public DeviceState getDeviceState() {
    return deviceState;
  }

  @Override
  public String getDeviceToken() {
    return deviceToken;
  }

  @Override
  public String getDeviceType() {
    return deviceType;
  }

  @Override
  public String getFirmwareId() {
    return firmwareId;
  }

  @Override
  public String getHardwareId() {
    return hardwareId;
  }

  @Override
  public String getHardwareVersion() {
    return hardwareVersion;
  }

  /**
   * 获取 ip 地址
   */
  @Override
  public String getIPAddress() {
    return ipAddress;
  }

  @Override
  public Integer getLocalTTL() {
    return localTTL;
  }

  /**
   * 获取mac地址
   */
  @Override
  public String getMacAddress() {
    return macAddress;
  }

  @Override
  public DeviceModel getModel() {
    return model;
  }

  @Override
  public NetworkType getNetworkType() {
    return networkType;
  }

  @Override
  public String getOemId() {
    return oemId;
  }

  @Override
  public String getPassword() {
    return password;
  }

  @Override
  public String getPreImageUrl() {
    return preImageUrl;
  }

  @Override
  public Protocol getProtocol() {
    return protocol;
  }

  public Integer getRole() {
    return role;
  }

  @Override
  public Integer getSignal() {
    return signal;
  }

  @Override
  public String getSoftwareVersion() {
    return softwareVersion;
  }

  @Override
  public String getSsid() {
    return ssid;
  }

  @Override
  public String getUsername() {
    return username;
  }

  @Override
  public String getWebPort() {
    return webPort;
  }

  /**
   * The hash is taken from the device id, with 0 for a null device id.
   */
  @Override
  public int hashCode() {
    String id = getDeviceId();
    return id != null ? id.hashCode() : 0;
  }

  @Override
  public Boolean isBoundToCloud() {
    return isBoundToCloud;
  }

  /**
   * Local presence alone is enough; cloud presence counts only with cloudStatus exactly 1.
   * BooleanUtils.isTrue treats null as false, so the result is never null. Example: isLocal null,
   * isRemote true and cloudStatus 0 gives false.
   */
  @Override
  public Boolean isDeviceOnline() {
    return BooleanUtils.isTrue(isLocal)
        || (BooleanUtils.isTrue(isRemote) && cloudStatus != null && 1 == cloudStatus);
  }

  /**
   * The cloud half of isDeviceOnline, ignoring isLocal.
   */
  @Override
  public Boolean isDeviceRemoteOnline() {
    return BooleanUtils.isTrue(isRemote) && cloudStatus != null && 1 == cloudStatus;
  }

  @Override
  public Boolean isDeviceTokenOverload() {
    return isDeviceTokenOverload;
  }

  @Override
  public Boolean isLocal() {
    return isLocal;
  }

  @Override
  public Boolean isPasswordCorrect() {
    return isPasswordCorrect;
  }

  @Override
  public Boolean isRemote() {
    return isRemote;
  }

  @Override
  public Boolean isSameRegion() {
    return isSameRegion;
  }

  /**
   * Builds a fresh instance through the setters instead of calling super.clone. String, enum and
   * model values are assigned by reference.
   */
  @Override
  public DeviceContextImpl clone() {
    DeviceContextImpl clone = new DeviceContextImpl();
    clone.setSoftwareVersion(this.getSoftwareVersion());
    clone.setAppServerUrl(this.getAppServerUrl());
    clone.setAppServerUrlV2(this.getAppServerUrlV2());
    clone.setBoundEmail(this.getBoundEmail());
    clone.setCloudTTL(this.getCloudTTL());
    clone.setDeviceAlias(this.getDeviceAlias());
    clone.setDeviceId(this.getDeviceId());
    clone.setModel(this.getModel());
    clone.setLocalTTL(this.getLocalTTL());
    clone.setDeviceToken(this.getDeviceToken());
    clone.setFirmwareId(this.getFirmwareId());
    clone.setHardwareId(this.getHardwareId());
    clone.setHardwareVersion(this.getHardwareVersion());
    clone.setUsername(this.getUsername());
    clone.setPassword(this.getPassword());
    clone.setDeviceType(this.getDeviceType());
    clone.setOemId(this.getOemId());
    clone.setMacAddress(this.getMacAddress());
    clone.setIsSameRegion(this.isSameRegion());
    clone.setIsLocal(this.isLocal());
    clone.setIsRemote(this.isRemote());
    clone.setIPAddress(this.getIPAddress());
    clone.setIsBoundToCloud(this.isBoundToCloud());
    clone.setDeviceCategory(this.getDeviceCategory());
    clone.setRole(this.getRole());
    clone.setCloudStatus(this.getCloudStatus());
    clone.setCookie(this.getCookie());
    clone.setWebPort(this.getWebPort());
    clone.setNetworkType(this.getNetworkType());
    clone.setPasswordCorrect(this.isPasswordCorrect());
    clone.setSsid(this.getSsid());
    clone.setSignal(this.getSignal());
    clone.setPreImageUrl(getPreImageUrl());
    clone.setDeviceTokenOverload(this.isDeviceTokenOverload());
    clone.setUsePredict(this.usePredict);
    clone.setWithSSL(this.withSSL);
    // Nested objects go through their own clone rather than being shared, because mergeFrom later
    // changes nested objects in place.
    if (getDeviceState() != null) {
      clone.setDeviceState(this.getDeviceState().clone());
    }
    if (getDetect() != null) {
      clone.setDetect(this.getDetect().clone());
    }
    return clone;
  }

  /**
   * 合并属性<br>
   * 另一 context 中有值的属性才替换旧值。
   */
  public DeviceContextImpl mergeFrom(DeviceContextImpl other) {
    if (other == null) {
      return this;
    }

    if (other.isLocal() != null) {
      setIsLocal(other.isLocal());
    }

    if (other.isRemote() != null) {
      setIsRemote(other.isRemote());
    }
    if (other.isBoundToCloud() != null) {
      setIsBoundToCloud(other.isBoundToCloud());
    }
    if (other.getCloudStatus() != null) {
      setCloudStatus(other.getCloudStatus());
    }
    // The TTLs are taken over like any other field, so a fresh report with a TTL restarts the
    // countdown used by ageDevice.
    if (other.getLocalTTL() != null) {
      setLocalTTL(other.getLocalTTL());
    }
    if (other.getCloudTTL() != null) {
      setCloudTTL(other.getCloudTTL());
    }

    // The IP address uses a blank check instead of a null check, so an empty or blank address from
    // a source does not replace a known one.
    if (!Utils.isBlank(other.getIPAddress())) {
      setIPAddress(other.getIPAddress());
    }
    
    if (other.getDeviceAlias() != null) {
      setDeviceAlias(other.getDeviceAlias());
    }
    if (other.getFirmwareId() != null) {
      setFirmwareId(other.getFirmwareId());
    }
    if (other.getSoftwareVersion() != null) {
      setSoftwareVersion(other.getSoftwareVersion());
    }
    if (other.getAppServerUrl() != null) {
      setAppServerUrl(other.getAppServerUrl());
    }
    if (other.getAppServerUrlV2() != null) {
      setAppServerUrlV2(other.getAppServerUrlV2());
    }
    if (other.isSameRegion() != null) {
      setIsSameRegion(other.isSameRegion());
    }
    if (other.getProtocol() != null) {
      setProtocol(other.getProtocol());
    }
    if (other.getUsername() != null) {
      setUsername(other.getUsername());
    }
    if (other.getPassword() != null) {
      setPassword(other.getPassword());
    }
    if (other.getModel() != null) {
      setModel(other.getModel());
    }
    if (other.getDeviceType() != null) {
      setDeviceType(other.getDeviceType());
    }
    // Replacing the id changes equals and hashCode. A context already held in a hash-based
    // collection must be removed before it is merged with a different id.
    if (other.getDeviceId() != null) {
      setDeviceId(other.getDeviceId());
    }
    if (other.getDeviceToken() != null) {
      setDeviceToken(other.getDeviceToken());
    }
    if (other.getDeviceCategory() != null) {
      setDeviceCategory(other.getDeviceCategory());
    }
    if (other.getBoundEmail() != null) {
      setBoundEmail(other.getBoundEmail());
    }
    if (other.getOemId() != null) {
      setOemId(other.getOemId());
    }
    if (other.getRole() != null) {
      setRole(other.getRole());
    }
    if (other.getMacAddress() != null) {
      setMacAddress(other.getMacAddress());
    }
    if (other.getHardwareVersion() != null) {
      setHardwareVersion(other.getHardwareVersion());
    }
    if (other.getHardwareId() != null) {
      setHardwareId(other.getHardwareId());
    }
    if (other.getCookie() != null) {
      setCookie(other.getCookie());
    }
    if (other.getWebPort() != null) {
      setWebPort(other.getWebPort());
    }
    if (other.getNetworkType() != null) {
      setNetworkType(other.getNetworkType());
    }
    if (other.isPasswordCorrect() != null) {
      setPasswordCorrect(other.isPasswordCorrect());
    }
    if (other.getSsid() != null) {
      setSsid(other.getSsid());
    }
    if (other.getSignal() != null) {
      setSignal(other.getSignal());
    }

    if (other.getPreImageUrl() != null) {
      setPreImageUrl(other.getPreImageUrl());
    }

    if (other.isDeviceTokenOverload() != null) {
      setDeviceTokenOverload(other.isDeviceTokenOverload());
    }
    
    if(other.usePredict() != null) {
      setUsePredict(other.usePredict());
    }

    if (other.withSSL() != null) {
      setWithSSL(other.withSSL());
    }

    // With no state here, a copy is taken so the two contexts do not share one object; otherwise
    // the state is merged field by field through DeviceState.mergeFrom.
    if (other.getDeviceState() != null) {
      if (getDeviceState() == null) {
        setDeviceState(other.getDeviceState().clone());
      } else {
        getDeviceState().mergeFrom(other.getDeviceState());
      }
    }

    // Same pattern as deviceState: copy when absent here, merge in place when present.
    if (other.getDetect() != null) {
      if (getDetect() == null) {
        setDetect(other.getDetect().clone());
      } else {
        getDetect().mergeFrom(other.getDetect());
      }
    }

    return this;
  }

  public DeviceContextImpl setAppServerUrl(String appServerUrl) {
    this.appServerUrl = appServerUrl;
    return this;
  }

  public DeviceContextImpl setAppServerUrlV2(String appServerUrlV2) {
    this.appServerUrlV2 = appServerUrlV2;
    return this;
  }

  public DeviceContextImpl setBoundEmail(String boundEmail) {
    this.boundEmail = boundEmail;
    return this;
  }

  public DeviceContextImpl setCloudStatus(Integer cloudStatus) {
    this.cloudStatus = cloudStatus;
    return this;
  }

  /**
   * Returns void, unlike most setters, so it cannot be chained. A value of n lets the device
   * survive n cloud ageDevice calls and be cleared on call n+1.
   */
  public void setCloudTTL(Integer cloudTTL) {
    this.cloudTTL = cloudTTL;
  }

  public DeviceContextImpl setCookie(String cookie) {
    this.cookie = cookie;
    return this;
  }

  public void setDetect(Detect detect) {
    this.detect = detect;
  }

  public DeviceContextImpl setDeviceAlias(String deviceAlias) {
    this.deviceAlias = deviceAlias;
    return this;
  }

  public DeviceContextImpl setDeviceCategory(DeviceCategory deviceCategory) {
    this.deviceCategory = deviceCategory;
    return this;
  }

  public DeviceContextImpl setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public DeviceContextImpl setDeviceState(DeviceState deviceState) {
    this.deviceState = deviceState;
    return this;
  }

  public DeviceContextImpl setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
    return this;
  }

  public void setDeviceTokenOverload(Boolean isDeviceTokenOverload) {
    this.isDeviceTokenOverload = isDeviceTokenOverload;
  }

  public DeviceContextImpl setDeviceType(String deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  public DeviceContextImpl setFirmwareId(String firmwareId) {
    this.firmwareId = firmwareId;
    return this;
  }

  public DeviceContextImpl setHardwareId(String hardwareId) {
    this.hardwareId = hardwareId;
    return this;
  }

  public DeviceContextImpl setHardwareVersion(String hardwareVersion) {
    this.hardwareVersion = hardwareVersion;
    return this;
  }

  public DeviceContextImpl setIPAddress(String ipAddress) {
    this.ipAddress = ipAddress;
    return this;
  }

  /**
   * Ignores null, unlike the other setters, so once set the flag can switch between true and false
   * but cannot go back to null.
   */
  public DeviceContextImpl setIsBoundToCloud(Boolean isBoundToCloud) {
    if (isBoundToCloud != null) {
      this.isBoundToCloud = isBoundToCloud;
    }
    return this;
  }

  public DeviceContextImpl setIsLocal(Boolean isLocal) {
    this.isLocal = isLocal;
    return this;
  }

  public DeviceContextImpl setIsRemote(Boolean isRemote) {
    this.isRemote = isRemote;
    return this;
  }

  public DeviceContextImpl setIsSameRegion(Boolean isSameRegion) {
    this.isSameRegion = isSameRegion;
    return this;
  }

  /**
   * Local counterpart of setCloudTTL: with n, the device survives n local ageDevice calls before
   * isLocal is cleared.
   */
  public void setLocalTTL(Integer localTTL) {
    this.localTTL = localTTL;
  }

  public DeviceContextImpl setMacAddress(String macAddress) {
    this.macAddress = macAddress;
    return this;
  }

  public DeviceContextImpl setModel(DeviceModel model) {
    this.model = model;
    return this;
  }

  public DeviceContextImpl setNetworkType(NetworkType networkType) {
    this.networkType = networkType;
    return this;
  }

  public DeviceContextImpl setOemId(String oemId) {
    this.oemId = oemId;
    return this;
  }

  public DeviceContextImpl setPassword(String password) {
    this.password = password;
    return this;
  }

  public DeviceContextImpl setPasswordCorrect(Boolean isPasswordCorrect) {
    this.isPasswordCorrect = isPasswordCorrect;
    return this;
  }

  public void setPreImageUrl(String preImageUrl) {
    this.preImageUrl = preImageUrl;
  }

  public DeviceContextImpl setProtocol(Protocol protocol) {
    this.protocol = protocol;
    return this;
  }

  public DeviceContextImpl setRole(Integer role) {
    this.role = role;
    return this;
  }

  public void setSignal(Integer signal) {
    this.signal = signal;
  }

  public DeviceContextImpl setSoftwareVersion(String softwareVersion) {
    this.softwareVersion = softwareVersion;
    return this;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }
  
  public void setUsePredict(Boolean usePredict) {
    this.usePredict = usePredict;
  }

  public DeviceContextImpl setUsername(String username) {
    this.username = username;
    return this;
  }

  public DeviceContextImpl setWebPort(String webPort) {
    this.webPort = webPort;
    return this;
  }

  public void setWithSSL(Boolean withSSL) {
    this.withSSL = withSSL;
  }

  @Override
  public Boolean usePredict() {
    return usePredict;
  }

  @Override
  public Boolean withSSL() {
    return withSSL;
  }

  /**
   * 按在线状态排序，在线设备在前
   */
  public static class DeviceOnlineStateComparator implements Comparator<DeviceContext> {

    /**
     * Online devices sort first. Boolean.compareTo puts false before true, and comparing right
     * against left reverses that order. A null from either side makes the pair count as equal.
     */
    @Override
    public int compare(DeviceContext left, DeviceContext right) {
      if (left.isDeviceOnline() == null || right.isDeviceOnline() == null) {
        return 0;
      }
      return right.isDeviceOnline().compareTo(left.isDeviceOnline());
    }
  }

  public static class DeviceMACComparator implements Comparator<DeviceContext> {

    @Override
    public int compare(DeviceContext left, DeviceContext right) {
      // A missing MAC on either side makes the pair count as equal instead of placing it first or
      // last.
      if (left.getMacAddress() == null || right.getMacAddress() == null) {
        return 0;
      }

      // Plain case-sensitive String order, so "AA" sorts before "aa".
      return left.getMacAddress().compareTo(right.getMacAddress());
    }
  }

  public static class DeviceModelComparator implements Comparator<DeviceContext> {

    /**
     * Descending order by the model's toString text, because right is compared against left; a
     * null model on either side gives 0.
     */
    @Override
    public int compare(DeviceContext left, DeviceContext right) {
      if (left.getModel() == null || right.getModel() == null) {
        return 0;
      }

      return right.getModel().toString().compareTo(left.getModel().toString());
    }
  }

  public static class DeviceNameComparator implements Comparator<DeviceContext> {

    /**
     * Ascending, case-sensitive alias order; a null alias on either side makes the pair count as
     * equal.
     */
    @Override
    public int compare(DeviceContext left, DeviceContext right) {
      if (left.getDeviceAlias() == null || right.getDeviceAlias() == null) {
        return 0;
      }

      return left.getDeviceAlias().compareTo(right.getDeviceAlias());
    }
  }
  
  public static class DeviceLocationComparator implements Comparator<DeviceContext> {

    /**
     * The sort key is the avatar name, reached through deviceState, its feature info and the
     * avatar feature info; any missing link gives null. Named devices come first in ascending
     * order, and devices without a name go last.
     */
    @Override
    public int compare(DeviceContext left, DeviceContext right) {

      String leftLocation = null;
      DeviceState leftDeviceState = left.getDeviceState();
      if (leftDeviceState != null) {
        DeviceFeatureInfo leftFeatureInfo = leftDeviceState.getDeviceFeatureInfo();
        if (leftFeatureInfo != null) {
          DeviceAvatarFeatureInfo avatarFeatureInfo = leftFeatureInfo.getDeviceAvatarFeatureInfo(); 
          if (avatarFeatureInfo != null) {
            leftLocation = avatarFeatureInfo.getAvatarName();
          }
        }
      }
      
      String rightLocation = null;
      DeviceState rightDeviceState = right.getDeviceState();
      if (rightDeviceState != null) {
        DeviceFeatureInfo rightFeatureInfo = rightDeviceState.getDeviceFeatureInfo();
        if (rightFeatureInfo != null) {
          DeviceAvatarFeatureInfo avatarFeatureInfo = rightFeatureInfo.getDeviceAvatarFeatureInfo(); 
          if (avatarFeatureInfo != null) {
            rightLocation = avatarFeatureInfo.getAvatarName();
          }
        }
      }
      
      // A null name sorts after any name: left null with right set returns 1, and the reverse case
      // returns -1.
      if (leftLocation == null && rightLocation != null) {
        return 1;
      } else if (leftLocation != null && rightLocation == null) {
        return -1;
      } else if (leftLocation == null && rightLocation == null) {
        return 0;
      } else {
        return leftLocation.compareTo(rightLocation);
      }
    }
  }
}
