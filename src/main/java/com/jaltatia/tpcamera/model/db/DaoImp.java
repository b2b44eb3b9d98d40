/*
 * Stores the account's cameras through SettingsDatabase: each camera's cloud entry, detail and
 * offered firmware go under its device id, and its password goes under the formatted MAC. Readers
 * rebuild a CameraBeen with toCamera, which joins the stored entry with its detail, firmware
 * record and password. MACs pass through MacUtils.format both when written and when looked up, so
 * "aa:bb:cc:dd:ee:ff" and "AA-BB-CC-DD-EE-FF" reach the same password row.
 */
package com.jaltatia.tpcamera.model.db;

import com.jaltatia.tpcamera.business.util.MacUtils;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.database.annotate.Id;
import com.jaltatia.tpcamera.model.CameraBeen;

import java.util.LinkedList;
import java.util.List;

/**
 * The account's cameras as the app stores them: the cloud's entry of each camera, its detail, the
 * newer firmware offered for it, and the camera passwords by MAC.
 */
public class DaoImp {

    /** A camera's password, stored under its MAC. */
    public static class CameraPassword {
        /**
         * The formatted MAC is the row's key, and saveCameraPassword and getCameraPassword both
         * build it the same way.
         */
        @Id
        private String mac;
        private String password;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    private static SettingsDatabase db() {
        return SettingsDatabase.getInstance();
    }

    /** The account's camera list as the cloud gave it last: it replaces the stored one. */
    public static void saveBasicBeen(List<DeviceBasicBeen> devices) {
        // Only the entries are replaced: details and firmware records stored for cameras that are
        // no longer in the list stay.
        db().deleteAll(DeviceBasicBeen.class);
        // A null list leaves no entries at all.
        if (devices != null) {
            for (DeviceBasicBeen device : devices) {
                db().save(device);
            }
        }
    }

    public static void updateBasicBeen(DeviceBasicBeen device) {
        if (device != null) {
            db().save(device);
        }
    }

    public static DeviceBasicBeen getBasicBeen(String deviceId) {
        return db().get(deviceId, DeviceBasicBeen.class);
    }

    public static DeviceBasicBeen getDeviceBasicBeenByMac(String mac) {
        // Scans every stored entry and returns the first whose MAC matches after formatting,
        // ignoring case.
        for (DeviceBasicBeen device : db().list(DeviceBasicBeen.class)) {
            if (sameMac(device.getCameraMac(), mac)) {
                return device;
            }
        }
        return null;
    }

    /** The stored cameras; account names the owner, "" for any. */
    public static List<DeviceBasicBeen> getDeviceBasicBeenList(String account) {
        List<DeviceBasicBeen> devices = db().list(DeviceBasicBeen.class);
        if (account != null && !account.isEmpty()) {
            // Walks from the end so that removing an item does not shift the ones still to check.
            for (int i = devices.size() - 1; i >= 0; i--) {
                // An entry with no bind account is kept for any account: for account "a", entries
                // bound to "a" or to nothing stay, and an entry bound to "b" is removed.
                if (devices.get(i).getBindAccount() != null && !account.equals(devices.get(i).getBindAccount())) {
                    devices.remove(i);
                }
            }
        }
        return devices;
    }

    /**
     * The detail and firmware records under the same device id are deleted with the entry; the
     * stored password stays.
     */
    public static void deleteBasicBeen(String deviceId) {
        db().delete(deviceId, DeviceBasicBeen.class);
        db().delete(deviceId, DeviceDetailBeen.class);
        db().delete(deviceId, FirewareBeen.class);
    }

    public static void saveDetailBeen(DeviceDetailBeen detail) {
        if (detail != null) {
            db().save(detail);
        }
    }

    public static DeviceDetailBeen getDetailBeen(String deviceId) {
        return db().get(deviceId, DeviceDetailBeen.class);
    }

    public static void saveFireWareBeen(FirewareBeen firmware) {
        db().save(firmware);
    }

    public static void DeleteFireWareBeen(String deviceId) {
        db().delete(deviceId, FirewareBeen.class);
    }

    /**
     * Passwords are not cleared here, since they are kept by MAC rather than by device id.
     */
    public static void clearDevices() {
        db().deleteAll(DeviceBasicBeen.class);
        db().deleteAll(DeviceDetailBeen.class);
        db().deleteAll(FirewareBeen.class);
    }

    /** The camera's password, or null when none was stored. */
    public static String getCameraPassword(String mac) {
        // A null MAC stays null through format and is looked up as the text "null", which
        // saveCameraPassword never writes because it returns early on a null MAC.
        CameraPassword stored = db().get(MacUtils.format(mac), CameraPassword.class);
        return stored == null ? null : stored.getPassword();
    }

    /** Stores a camera's password; a null password leaves the stored one. */
    public static void saveCameraPassword(String mac, String password) {
        if (mac == null || password == null) {
            return;
        }
        CameraPassword stored = new CameraPassword();
        stored.setMac(MacUtils.format(mac));
        stored.setPassword(password);
        db().save(stored);
    }

    /** Keeps a renamed camera's name in its stored entry. */
    public static void updateCameraInfo(CameraBeen camera) {
        // Without a device id, neither the entry nor the detail is read or written.
        DeviceBasicBeen device = camera.getDeviceId() == null ? null : getBasicBeen(camera.getDeviceId());
        if (device != null) {
            device.setAlias(camera.getName());
            db().save(device);
        }
        // The settings that the camera's detail holds follow the camera too.
        DeviceDetailBeen detail = camera.getDeviceId() == null ? null : getDetailBeen(camera.getDeviceId());
        if (detail != null) {
            // The LED is stored as "on" or "off"; toCamera reads it back ignoring case, so any
            // other text reads as off.
            detail.setLedState(camera.getLedState() ? "on" : "off");
            detail.setVision(camera.getVision());
            // A camera with no flip value leaves the stored one unchanged; true is saved as 1 and
            // false as 0.
            if (camera.getFlipState() != null) {
                detail.setFlipState(camera.getFlipState() ? 1 : 0);
            }
            saveDetailBeen(detail);
        }
    }

    public static CameraBeen getCameraByMac(String mac) {
        DeviceBasicBeen device = getDeviceBasicBeenByMac(mac);
        return device == null ? null : toCamera(device);
    }

    public static CameraBeen getCameraInfoFromDb(String deviceId) {
        DeviceBasicBeen device = deviceId == null ? null : getBasicBeen(deviceId);
        return device == null ? null : toCamera(device);
    }

    public static LinkedList<CameraBeen> getCamerasFromDbByAccount(String account) {
        LinkedList<CameraBeen> cameras = new LinkedList<>();
        // Keeps the order in which getDeviceBasicBeenList returns the entries.
        for (DeviceBasicBeen device : getDeviceBasicBeenList(account)) {
            cameras.add(toCamera(device));
        }
        return cameras;
    }

    private static boolean sameMac(String a, String b) {
        // If either MAC is null there is no match; a MAC that format cannot read is compared as
        // given, ignoring case.
        return a != null && b != null && MacUtils.format(a).equalsIgnoreCase(MacUtils.format(b));
    }

    /** A camera from its stored entry, with its detail and newer firmware when they are known. */
    private static CameraBeen toCamera(DeviceBasicBeen device) {
        CameraBeen camera = new CameraBeen();
        camera.setDeviceId(device.getDeviceId());
        camera.setMac(MacUtils.format(device.getCameraMac()));
        camera.setType(device.getDeviceModel());
        camera.setName(device.getAlias());
        camera.setDeviceName(device.getDeviceName());
        camera.setIsOnline(device.getOnline());
        camera.setFirmwareVersion(device.getCur_fwVer());
        camera.setCur_fwid(device.getCur_fwId());
        camera.setHwId(device.getCur_hwId());
        camera.setCur_oemId(device.getOemId());
        camera.setAppServerUrl(device.getAppServerUrl());
        camera.setWebServerUrl(device.getWebServerUrl());
        camera.setRelayVideoTime(device.getRelayVideoTime());
        camera.setAzDns(device.getAzdns());
        camera.setAzIp(device.getAzip());
        // Every camera rebuilt from a stored entry is marked registered, with auth "admin".
        camera.setIsRegister(true);
        camera.setAuth("admin");
        // The password is looked up by the entry's MAC, so it is null when none was saved for that
        // camera.
        camera.setPassword(getCameraPassword(device.getCameraMac()));
        DeviceDetailBeen detail = getDetailBeen(device.getDeviceId());
        if (detail != null) {
            camera.setHasDetail(true);
            // The local IP goes into both IP and IIP, and its presence alone makes the camera
            // count as local.
            camera.setIP(detail.getCameraLocIP());
            camera.setIIP(detail.getCameraLocIP());
            camera.setStreamPort(detail.getStreamPort());
            camera.setIsLocal(detail.getCameraLocIP() != null);
            camera.setSysState(detail.getSysState());
            camera.setWifiName(detail.getWifiname());
            camera.setWifiStrength(detail.getWifi_strength());
            camera.setVision(detail.getVision());
            camera.setFlipState(detail.getFlipState());
            camera.setLedState("on".equalsIgnoreCase(detail.getLedState()));
        }
        // Any stored firmware record marks a newer firmware; no version is compared here.
        FirewareBeen firmware = db().get(device.getDeviceId(), FirewareBeen.class);
        if (firmware != null) {
            camera.setHasNewerVersion(CameraBeen.CAMERA_HAS_NEW_FIRMWARE);
            camera.setLstVersion(firmware.getFwVer());
            camera.setNewFirmwareId(firmware.getNewFwId());
            camera.setFwr_url(firmware.getFwUrl());
            camera.setFwr_complete_info(firmware.getFwReleaseLog());
        }
        return camera;
    }
}
