package com.jaltatia.tpcamera.business.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.business.util.MacUtils;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.db.DeviceBasicBeen;
import com.jaltatia.tpcamera.model.db.DeviceDetailBeen;
import com.jaltatia.tpcamera.model.db.FirewareBeen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the cloud's and the camera's answers into the app's records. The cloud's answers carry
 * their data in "result"; a camera's answer through the cloud is result.responseData.
 */
public class DeviceInfoParser {

    private static JSONObject result(String body) {
        JSONObject json = JSON.parseObject(body);
        return json == null ? null : json.getJSONObject("result");
    }

    /** The cameras of the account, from getDeviceList. */
    public static List<DeviceBasicBeen> parseDeviceList(String body) {
        List<DeviceBasicBeen> devices = new ArrayList<>();
        JSONObject result = result(body);
        JSONArray list = result == null ? null : result.getJSONArray("deviceList");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                devices.add(toDevice(list.getJSONObject(i)));
            }
        }
        return devices;
    }

    /** One camera's entry, as a device list has it. */
    public static DeviceBasicBeen parseDeviceBasic(String body) {
        JSONObject result = result(body);
        return result == null ? null : toDevice(result);
    }

    private static DeviceBasicBeen toDevice(JSONObject entry) {
        DeviceBasicBeen device = new DeviceBasicBeen();
        device.setDeviceId(entry.getString("deviceId"));
        device.setDeviceType(entry.getString("deviceType"));
        device.setDeviceModel(entry.getString("deviceModel"));
        device.setDeviceName(entry.getString("deviceName"));
        device.setCameraMac(MacUtils.format(entry.getString("deviceMac")));
        device.setAlias(entry.getString("alias"));
        device.setOnline(entry.getIntValue("status"));
        device.setCur_fwId(entry.getString("fwId"));
        device.setOemId(entry.getString("oemId"));
        device.setCur_fwVer(entry.getString("fwVer"));
        device.setCur_hwId(entry.getString("hwId"));
        device.setCur_hwVer(entry.getString("deviceHwVer"));
        device.setAppServerUrl(entry.getString("appServerUrl"));
        device.setWebServerUrl(entry.getString("appServerUrlV2"));
        device.setIsSameRegion(entry.getBooleanValue("isSameRegion"));
        return device;
    }

    /**
     * The camera's stored detail updated with its status (LINKIE system get_sys_status), asked
     * through the cloud: state, address, Wi-Fi name and signal, LED. What the answer lacks (a
     * failed request) is kept, as is an address that the local search found.
     */
    public static DeviceDetailBeen parseDeviceDetail(String deviceId, String body) {
        DeviceDetailBeen detail = DaoImp.getDetailBeen(deviceId);
        if (detail == null) {
            detail = new DeviceDetailBeen();
        }
        detail.setDeviceId(deviceId);
        JSONObject result = result(body);
        JSONObject data = result == null ? null : result.getJSONObject("responseData");
        JSONObject system = data == null ? null : data.getJSONObject("smartlife.cam.ipcamera.system");
        JSONObject status = system == null ? null : system.getJSONObject("get_sys_status");
        if (status == null || status.getIntValue("err_code") != 0) {
            return detail;
        }
        detail.setSysState("normal");
        JSONObject network = status.getJSONObject("net_info");
        if (network != null) {
            detail.setCameraIP(network.getString("IP"));
            if (detail.getCameraLocIP() == null) {
                detail.setCameraLocIP(network.getString("IP"));
            }
            detail.setWifiname(network.getString("SSID"));
            detail.setWifi_strength(network.getIntValue("signal"));
        }
        JSONObject led = status.getJSONObject("led_info");
        if (led != null) {
            detail.setLedState(led.getString("status"));
        }
        JSONObject media = status.getJSONObject("media_info");
        if (media != null) {
            detail.setFlipState(media.getBooleanValue("rotate") ? 1 : 0);
        }
        return detail;
    }

    /** The newest firmware that the cloud offers for the camera, or null when it has none. */
    public static FirewareBeen parseFirmware(String deviceId, String firmwareId, String body) {
        JSONObject result = result(body);
        JSONArray versions = result == null ? null : result.getJSONArray("fwVersions");
        if (versions == null || versions.isEmpty()) {
            return null;
        }
        JSONObject newest = versions.getJSONObject(versions.size() - 1);
        FirewareBeen firmware = new FirewareBeen();
        firmware.setDiviceId(deviceId);
        firmware.setCurFwId(firmwareId);
        firmware.setNewFwId(newest.getString("fwId"));
        firmware.setFwType(newest.getIntValue("fwType"));
        firmware.setFwVer(newest.getString("fwVer"));
        firmware.setFwReleaseDate(newest.getString("fwReleaseDate"));
        firmware.setFwUrl(newest.getString("fwUrl"));
        firmware.setFwReleaseLog(newest.getString("fwReleaseLog"));
        firmware.setFwReleaseLogUrl(newest.getString("fwReleaseLogUrl"));
        firmware.setFwLocation(newest.getIntValue("fwLocation"));
        return firmware;
    }

    /** The first non-zero error code in an answer, its nested method answers included; 0 if none. */
    public static int parseErrorCode(String body) {
        try {
            return errorCode(JSON.parseObject(body));
        } catch (Exception e) {
            return -1;
        }
    }

    private static int errorCode(JSONObject json) {
        if (json == null) {
            return -1;
        }
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            String key = entry.getKey();
            if ((key.equals("error_code") || key.equals("errorCode") || key.equals("err_code")) && json.getIntValue(key) != 0) {
                return json.getIntValue(key);
            }
            if (entry.getValue() instanceof JSONObject) {
                int code = errorCode((JSONObject) entry.getValue());
                if (code != 0) {
                    return code;
                }
            }
        }
        return 0;
    }

    /** A field of a camera's answer as text, or null. */
    public static String getField(String body, String name) {
        try {
            JSONObject json = JSON.parseObject(body);
            return json == null ? null : json.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** The access points of the camera's Wi-Fi scan, each as its JSON text; null if unreadable. */
    public static List<String> parseWifiList(String body) {
        try {
            JSONArray list = JSON.parseObject(body).getJSONArray("ApInfo");
            List<String> items = new ArrayList<>();
            for (int i = 0; list != null && i < list.size(); i++) {
                items.add(list.getJSONObject(i).toJSONString());
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }
}
