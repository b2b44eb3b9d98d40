/*
 * Mutable record of one camera: identity, addresses, login data, firmware versions, link state and
 * setting flags. Setters fill it, and several getters swap in display defaults such as "Unknown"
 * for empty values. The static iniForVer turns text replies, one per camera, into local camera
 * instances collected in a HashSet, so equals and hashCode decide which replies merge. Each
 * capability query builds a fresh ResolutionController from this instance, and the static clone
 * makes a field-by-field copy.
 */
package com.jaltatia.tpcamera.model;

import android.util.Base64;

import cn.finalteam.toolsfinal.StringUtils;

import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.util.MacUtils;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.MemoryChecker;
import com.jaltatia.tpcamera.utils.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraBeen {

    /**
     * Both values are 1 and are compared against isOnline and has_newer_version. They are not
     * final, so reassigning either one changes isOnline() and isForcedUpdate() for every instance.
     */
    public static int CAMERA_ONLINE = 1;
    public static int CAMERA_HAS_NEW_FIRMWARE = 1;

    public static final String defaulteValue = "";

    private String mDeviceId = null;
    private String mMac = null;
    private String mType = null;
    private String mName = null;
    private String mDeviceName = null;
    private String mAuth = null;
    private String mPassword = null;
    private String mUsername = null;
    private String mIP   = null;
    private String mStreamPort = null;
    private String mIIP = null;
    private String azDns = null;
    private String azIp = null;
    private String cur_oemId = null;
    /**
     * Compared with CAMERA_HAS_NEW_FIRMWARE in isForcedUpdate; needForceUpgrade below is stored
     * separately and is not consulted there.
     */
    private int has_newer_version;
    private int needForceUpgrade;
    private String cur_version = null;
    private String lst_version = null;
    private String cur_fwid = null;
    private String new_fmw_id = null;
    private String hwId = null;
    private String fwr_url = null;
    private String fwr_complete_info = null;
    private boolean wireless = false;
    private String mSysState = null;
    private int mVision;
    private int mPort;
    private int isOnline;
    private boolean isLocal = false;
    private boolean isRegistered = false;
    private boolean hasDetail = false;
    private boolean mLedState = false;
    private boolean mIsMute = false;
    private boolean mFlipState = false;
    private int relayVideoTime = 60 * 60;

    /**
     * Read from AppConfig.cloudUrl when each instance is constructed, so a later change to that
     * value does not reach existing instances.
     */
    private String appServerUrl = AppConfig.cloudUrl;

    public String getAppServerUrl() {
        return appServerUrl;
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }

    public int getRelayVideoTime() {
        return relayVideoTime;
    }

    public void setRelayVideoTime(int relayVideoTime) {
        this.relayVideoTime = relayVideoTime;
    }


    private String wifiName;
    private int wifiStrength;


    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    /**
     * An unset name comes back as the four-letter text "null", not a null reference.
     */
    public String getWifiName() {
        return wifiName == null ? "null" : wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    private String cookie;

    private String token;

    private String webServerUrl;

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * True only when has_newer_version equals CAMERA_HAS_NEW_FIRMWARE and the type exactly matches
     * one of two model strings, each paired with a version prefix. The version comes from
     * getLstVersion, so "2.1.4 Build 9" is cut to "2.1.4" and passes a "2.1" prefix check. getType
     * never returns null here because an empty type reads as "Unknown".
     */
    public boolean isForcedUpdate(){
        if(this.getHasNewerVersion() == CAMERA_HAS_NEW_FIRMWARE){
            Logger.log("-=-------------------------------------");
            if(("NC200".equals(this.getType()) && this.getLstVersion().startsWith("2.1")) || ("NC220".equals(getType()) && this.getLstVersion().startsWith("1.1"))) {
                return true;
            }
        }
        return false;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public boolean isWireless() {
        return wireless;
    }

    public void setWireless(boolean wireless) {
        this.wireless = wireless;
    }

    public String getSysState() {
        return mSysState;
    }

    public void setSysState(String mSysState) {
        this.mSysState = mSysState;
    }

    public String getFwr_url() {
        return fwr_url;
    }

    public void setFwr_url(String fwr_url) {
        this.fwr_url = fwr_url;
    }

    public String getCur_fwid() {
        return cur_fwid;
    }

    public void setCur_fwid(String cur_fwid) {
        this.cur_fwid = cur_fwid;
    }

    /**
     * Only null becomes the default. An empty string set through setFirmwareVersion is returned as
     * is, unlike getType and getName, which also replace empty values.
     */
    public String getCurVersion() {
        String curVersion = getFirmwareVersion();
        if (curVersion == null) {
            //default:"Unknown"
            curVersion = "Unknown";
        }
        return curVersion;
    }

    public String getFirmwareVersion() {
        return cur_version;

    }

    public void setFirmwareVersion(String version) {
        this.cur_version = version;
    }


    /**
     * An empty value gives "Unknown"; otherwise only the text before the first space is kept, so
     * "1.1.2 Build 42" gives "1.1.2". A value starting with a space yields an empty first token.
     */
    public String getLstVersion() {
        String lstVersion = lst_version;

        if(StringUtils.isEmpty(lst_version)){
            lstVersion = "Unknown";
        }else{
            String[] temp = lst_version.split(" ");
            lstVersion = temp[0];
        }
        return lstVersion;
    }

    public void setLstVersion(String lst_version) {
        this.lst_version = lst_version;

    }

    public int getHasNewerVersion() {
        return has_newer_version;
    }

    public void setHasNewerVersion(int has_newer_version) {
        this.has_newer_version = has_newer_version;
    }

    public int getNeedForceUpgrade() {
        return needForceUpgrade;
    }

    public void setNeedForceUpgrade(int needForceUpgrade) {
        this.needForceUpgrade = needForceUpgrade;
    }

    public CameraBeen() {
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getMac() {

        return mMac;
    }

    /**
     * Strips every colon, so "00:11:22:33:44:55" is stored as "001122334455". equals and
     * getPortraitPath both see this stripped form through getMac.
     */
    public void setMac(String mac) {
        mMac = mac.replaceAll(":", "");
    }

    public String getType() {
        String type = mType;

        if(StringUtils.isEmpty(mType)){
            type = "Unknown";
        }

        return  type;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * An empty name reads as "IpCamera". Because equals compares through this getter, two unnamed
     * cameras with the same MAC are equal.
     */
    public String getName() {
        String name = mName;

        if(StringUtils.isEmpty(mName)){
            name = "IpCamera";
        }

        return  name;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getAuth() {
        return mAuth;
    }

    public void setAuth(String auth) {
        mAuth = auth;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * Rebuilt on every call from MemoryChecker.getRootPath() and the current MAC, so MAC
     * "001122334455" ends the path with "001122334455.jpg".
     */
    public String getPortraitPath() {
        return MemoryChecker.getRootPath() + File.separator + "DCIM" + File.separator + "Skylight" + File.separator + "headportait" + File.separator + getMac() + ".jpg";
    }



    public String getIIP(){

        String iip = mIIP;

        if(StringUtils.isEmpty(mIIP)){
            iip = "Unknown";
        }

        return iip;
    }

    public void setIIP(String IIP) {
        mIIP = IIP;
    }

    /**
     * Returns the raw value with no default, unlike getIIP, although iniForVer fills both from the
     * same IP entry.
     */
    public String getIP()
    {
        return mIP;
    }

    public void setIP(String IP)
    {
        mIP = IP;
    }

    public String getStreamPort() {
        return mStreamPort;
    }

    public void setStreamPort(String port) {
        mStreamPort = port;
    }

    public String getAzIp() {
        return azIp;
    }

    public void setAzIp(String azIp) {
        this.azIp = azIp;
    }

    public String getAzDns() {
        return azDns;
    }

    public void setAzDns(String azDns) {
        this.azDns = azDns;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean getIsRegister() {
        return isRegistered;
    }

    public void setIsRegister(boolean isRegister) {
        this.isRegistered = isRegister;
    }

    /**
     * True only for a non-empty device id. iniForVer sets it from the DeviceID entry, so a reply
     * without that key gives a camera that is not a net camera.
     */
    public boolean isNetCamera(){
        return !StringUtils.isEmpty(mDeviceId);
    }

    public String getCur_oemId() {
        return cur_oemId;
    }

    /**
     * hasDetail and the mute flag are read and written under this instance's monitor; the other
     * fields are accessed without locking.
     */
    public synchronized boolean getHasDetail() {
        return hasDetail;
    }

    public synchronized void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public boolean getLedState() {
        return mLedState;
    }

    public void setLedState(boolean ledState) {
        mLedState = ledState;
    }

    /**
     * Returns the stored mute flag as given to setAudioState, so true means muted.
     */
    public synchronized boolean getAudioState() {
        return mIsMute;
    }

    public synchronized void setAudioState(boolean isMute) {
        mIsMute = isMute;
    }

    public String getFwr_complete_info() {
        return fwr_complete_info;
    }

    public void setFwr_complete_info(String fwr_complete_info) {
        this.fwr_complete_info = fwr_complete_info;
    }

    /**
     * Only 1 sets the flip flag; 0 or any other number clears it.
     */
    public void setFlipState(int upDownFlip){
        if(1 == upDownFlip){
            mFlipState = true;
        }else {
            mFlipState = false;
        }
    }

    public Boolean getFlipState(){
        return mFlipState;
    }

    public void setFlipState(Boolean upDownFlip){
        mFlipState = upDownFlip;
    }

    public void setIsOnline(int isOnLine){
        isOnline = isOnLine;
    }

    public int getIsOnline(){
        return isOnline;
    }

    /**
     * Any stored value other than CAMERA_ONLINE counts as offline, including the field's initial
     * 0.
     */
    public boolean isOnline(){
        if(isOnline == CAMERA_ONLINE){
            return true;
        }else{
            return false;
        }
    }

    public void setNewFirmwareId(String firmwareId){
        new_fmw_id = firmwareId;
    }

    public String getNewFirmwareId(){
        return new_fmw_id;
    }

    public int getVision() {
        return mVision;
    }

    public void setVision(int mVision) {
        this.mVision = mVision;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int mPort) {
        this.mPort = mPort;
    }

    public void setCur_oemId(String cur_oemId) {
        this.cur_oemId = cur_oemId;
    }

    /**
     * Each capability method builds a new ResolutionController from this camera with a null second
     * argument. Results therefore follow the fields at call time, and nothing is cached here.
     */
    public List<String> getSupportResolutions() {
        return new ResolutionController(this, null).supportResolutions();
    }

    public boolean supportMixedStream() {
        return new ResolutionController(this, null).supportMixedStream();
    }

    public boolean supportMultiResolution() {
        return new ResolutionController(this, null).supportMultiResolution();
    }

    public String getEncryptType() {
        return new ResolutionController(this, null).encryptType();
    }

    public String getMixedStreamAudioType() {
        return new ResolutionController(this, null).mixedStreamAudioType();
    }

    public String getMixedStreamVideoType() {
        return new ResolutionController(this, null).mixedStreamVideoType();
    }


    /**
     * Equal when the display names (with the "IpCamera" default) and the stripped MACs match. All
     * other fields, including device id and IP, are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean bEqual = true;

        if (this == obj) {
            return true;
        } else if (null == obj) {
            return false;
        } else if (!(obj instanceof CameraBeen)) {
            return false;
        } else {

            CameraBeen other = (CameraBeen)obj;

            if(!this.getName().equals(other.getName())){
                return false;
            }

            if(!this.getMac().equals(other.getMac())){
                return false;
            }

        }
        return bEqual;
    }

    /**
     * A constant keeps hashCode consistent with equals whatever the name and MAC. In the HashSet
     * built by iniForVer, every camera shares one bucket and equals alone separates them.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    /**
     * Copies every field directly rather than through setters, so raw nulls stay null instead of
     * becoming display defaults, and setMac's colon stripping is not run again. String fields are
     * shared by reference.
     */
    public static CameraBeen clone(CameraBeen other) {
        CameraBeen copy = new CameraBeen();

        copy.mDeviceId = other.mDeviceId;
        copy.mMac = other.mMac;
        copy.mType = other.mType;
        copy.mName = other.mName;
        copy.mDeviceName = other.mDeviceName;
        copy.mAuth = other.mAuth;
        copy.mPassword = other.mPassword;
        copy.mUsername = other.mUsername;
        copy.mIP   = other.mIP;
        copy.mStreamPort = other.mStreamPort;
        copy.mIIP = other.mIIP;
        copy.azDns = other.azDns;
        copy.azIp = other.azIp;
        copy.cur_oemId = other.cur_oemId;
        copy.has_newer_version = other.has_newer_version;
        copy.cur_version = other.cur_version;
        copy.lst_version = other.lst_version;
        copy.cur_fwid = other.cur_fwid;
        copy.new_fmw_id = other.new_fmw_id;
        copy.fwr_url = other.fwr_url;
        copy.wireless = other.wireless;
        copy.mSysState = other.mSysState;
        copy.mVision = other.mVision;
        copy.mPort = other.mPort;
        copy.isOnline = other.isOnline;
        copy.isLocal = other.isLocal;
        copy.isRegistered = other.isRegistered;
        copy.hasDetail = other.hasDetail;
        copy.mLedState = other.mLedState;
        copy.mIsMute = other.mIsMute;
        copy.mFlipState = other.mFlipState;
        copy.needForceUpgrade = other.needForceUpgrade;
        copy.hwId = other.hwId;
        copy.fwr_complete_info = other.fwr_complete_info;
        copy.relayVideoTime = other.relayVideoTime;
        copy.appServerUrl = other.appServerUrl;
        copy.wifiName = other.wifiName;
        copy.wifiStrength = other.wifiStrength;
        copy.cookie = other.cookie;
        copy.token = other.token;
        copy.webServerUrl = other.webServerUrl;

        return copy;
    }

    /**
     * Because && binds tighter than ||, the test reads as (first model prefix and its version) or
     * (second model prefix and its version). Unlike isForcedUpdate, it matches the type by prefix
     * and takes the version from the caller.
     */
    public static boolean isOldDevice(String type, String softwareVersion) {
        boolean isOldDeviceForAPNS = false;
        if (type.startsWith("NC200") && VersionUtils.matchVersion(softwareVersion, "2.1") || type.startsWith("NC220")
                && VersionUtils.matchVersion(softwareVersion, "1.1")) {
            Logger.log("--------->>old device");
            isOldDeviceForAPNS = true;
        }
        return isOldDeviceForAPNS;
    }

    /**
     * Parses each reply string into a key/value map and builds a local camera from it. A null list
     * gives an empty set. Replies whose name and MAC match keep only the first camera added, since
     * HashSet.add ignores equal elements.
     */
    public static Set<CameraBeen> iniForVer(ArrayList<String> list, boolean containsRegisterdCamera){

        Set<CameraBeen> cameras = new HashSet<CameraBeen>();

        if(list == null)
            return cameras;

        try{
            CameraBeen camera = null;
            Map<String,String> values = null;
            for(int i = 0;i < list.size();i++){
                try{
                String value = list.get(i);
                if(value.length() == 8){
                    continue;
                }

                values = new HashMap<String,String>();
                // Each reply is split on carriage returns, and each line splits at its first colon
                // only, so "MAC: 00:11:22:33:44:55" gives key "MAC" and value "00:11:22:33:44:55".
                // Lines with no colon are dropped, and a repeated key keeps its last value.
                String[] lines = (value).split("\r");
                for(int j=0;j<lines.length;j++){

                    String[]  temp = lines[j].trim().split(":",2);

                    if(temp.length == 2){
                        values.put(temp[0].trim(), temp[1].trim());
                    }

                }

                if(values.size() > 0){

                    String reg = values.get("Cloud Regist Status");

                    // With containsRegisterdCamera false, these three tests let through only
                    // replies whose status equals "NoAccount" ignoring case; a missing status is
                    // skipped.
                    if(!containsRegisterdCamera){
                        if(reg == null || "Registered".equals(reg) || !reg.equalsIgnoreCase("NoAccount"))
                            continue;
                    }

                    // Every discovered camera gets the same fixed credentials: the auth value as
                    // given and the password in Base64 form.
                    String password = CameraBeen.toBase64("admin");

                    camera = new CameraBeen();
                    camera.setIsLocal(true);
                    camera.setAuth("admin");
                    camera.setPassword(password);
                    camera.setName(values.get("Device Name"));
                    camera.setDeviceName(values.get("Device Name"));
                    // MacUtils.format runs first, and setMac then removes any colons left in its
                    // result.
                    camera.setMac(MacUtils.format(values.get("MAC")));
                    camera.setIP(values.get("IP"));

                    // The single IP entry fills the IP, internal IP and az IP fields alike.
                    camera.setIIP(values.get("IP"));
                    camera.setAzIp(values.get("IP"));

                    camera.setDeviceId(values.get("DeviceID"));

                    camera.setStreamPort(values.get("Port"));
                    camera.setType(values.get("Model"));


                    // A missing "Software Version" or "Connection" key throws here, which skips
                    // only this entry.
                    camera.setFirmwareVersion(values.get("Software Version").split(" ")[0]);


                    // Matching ignores case, so "Wireless" or "WIRELESS" sets the wireless flag
                    // and any other text clears it.
                    if(values.get("Connection").equalsIgnoreCase("wireless"))
                        camera.setWireless(true);
                    else
                        camera.setWireless(false);

                    // Unlike the connection check, the registration status must match exactly,
                    // case included.
                    if("Registered".equals(values.get("Cloud Regist Status"))){
                        camera.setIsRegister(true);
                    }else{
                        camera.setIsRegister(false);
                    }

                    cameras.add(camera);
                }
                }catch (Exception e) {
                    // A failure inside one reply is printed and the loop moves on to the next
                    // reply; the outer catch only guards the loop itself.
                    e.printStackTrace();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return cameras;
    }

    /**
     * Encodes the text's bytes in the platform default charset. A null input or a null encoder
     * result both give defaulteValue.
     */
    private static String toBase64(String pwd){

        if(pwd == null){
            return defaulteValue;
        }

        String cryptPwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        if(cryptPwd == null)
            return defaulteValue;

        try {
            // drop the trailing line break appended by Base64.DEFAULT
            cryptPwd = cryptPwd.substring(0, cryptPwd.length()-1);
        } catch (Exception e) {
            // Reached only if substring throws, for example when the encoded result is empty and
            // length - 1 is -1.
            cryptPwd = defaulteValue;
        }

        return cryptPwd;
    }
}
