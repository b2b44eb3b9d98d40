/*
 * Keeps one in-memory set of device contexts keyed by MAC address, shared through getInstance.
 * Writers (putDevice, updateDevices) clone incoming devices and either store them or merge them
 * into the stored object, then post a DeviceCacheListenerNotifier to the main-thread handler.
 * updateDevices also queues a per-device settings task, ages every entry and hands the full set to
 * DeviceSaveManager. Getters return clones rather than the stored objects. Every method that
 * touches deviceMap is synchronized on the instance, and once destroy clears the active flag the
 * other synchronized methods return early, list getters with null.
 */
package com.jaltatia.camera.manage;

import android.os.Handler;
import android.os.Looper;

import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.discovery.DiscoveryType;
import com.jaltatia.tpcommon.tpclient.CommonLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class DeviceCacheManagerImpl implements DeviceCacheManager {

    /**
     * Shared instance; destroy sets it back to null, so the next getInstance call builds a fresh
     * manager.
     */
    public static volatile DeviceCacheManagerImpl instance;

    public DeviceCacheListener cacheListener;

    public DeviceInfoChangeToDbListener infoChangeListener;

    /**
     * Keyed by MAC address and holding the manager's own copies; it is a plain HashMap, so it is
     * only read or written inside synchronized methods.
     */
    public final HashMap<String, DeviceContextImpl> deviceMap;

    public UserContext userContext;

    /**
     * Bound to the main looper so notifiers run on the UI thread; destroy nulls it after dropping
     * pending posts.
     */
    public Handler handler;

    /**
     * 销毁后置为false，之后的调用直接返回
     */
    public boolean active = true;

    /**
     * Besides creating the map and handler, starts a background thread running a task that is
     * given this manager.
     */
    public DeviceCacheManagerImpl(UserContext userContext) {
        this.handler = new Handler(Looper.getMainLooper());
        this.userContext = userContext;
        this.deviceMap = new HashMap<>();
        new Thread(new app.device.avatar.BackgroundTask(this, 6)).start();
    }

    /**
     * Double-checked creation; when an instance already exists, the given userContext replaces the
     * stored one on every call, so the latest caller's context wins.
     */
    public static DeviceCacheManagerImpl getInstance(UserContext userContext) {
        if (instance == null) {
            synchronized (DeviceCacheManagerImpl.class) {
                if (instance == null) {
                    instance = new DeviceCacheManagerImpl(userContext);
                } else {
                    instance.setUserContext(userContext);
                }
            }
        } else {
            instance.setUserContext(userContext);
        }
        return instance;
    }

    /**
     * 销毁此缓存管理对象
     */
    public synchronized void destroy() {
        // Cleared first so any synchronized call that runs after destroy returns early instead of
        // touching the emptied map or the null handler.
        this.active = false;
        if (null != deviceMap) {
            deviceMap.clear();
        }
        if (null != handler) {
            // Passing null removes every pending callback and message, including notifiers posted
            // by putDevice or updateDevices that have not run yet.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        cacheListener = null;
        infoChangeListener = null;
        instance = null;
    }

    /**
     * 从设备缓存中提取一个设备对象
     *
     * @param deviceMac 设备MAC
     */
    public synchronized DeviceContextImpl getDevice(String deviceMac) {
        if (!active) return null;

        if (StringUtils.isEmpty(deviceMac)) {
            return null;
        }

        // A cache miss falls back to the saved device list, matched by exact MAC; that result is
        // returned but not added to deviceMap.
        DeviceContextImpl dev = deviceMap.get(deviceMac);
        if (dev == null) {
            List<DeviceContextImpl> devList = DeviceSaveManager.getInstance().getDeviceLists();
            Optional<DeviceContextImpl> deviceContextImplOptional = devList.stream().filter(e -> e.getMacAddress().equals(deviceMac)).findFirst();
            dev = deviceContextImplOptional.orElse(null);

            // 从保存的设备列表中取到的设备，重置其在线状态
            if (dev != null) {
                dev.setIsLocal(false);
                dev.setIsRemote(false);
                dev.setCloudStatus(0);
            }
        }

        // A clone is returned in both the cached and the fallback case, so changes made by the
        // caller do not reach the cached object.
        return dev == null ? null : dev.clone();
    }

    /**
     * Same filter as getLocalUnBindDeviceList plus a model match; devices whose isLocal or
     * isBoundToCloud is null are excluded rather than treated as false.
     */
    public synchronized ArrayList<DeviceContextImpl> getLocalUnBindDeviceListByModel(DeviceModel model) {
        if (!active) return null;

        Collection<DeviceContextImpl> values = deviceMap.values();
        final ArrayList<DeviceContextImpl> retList = new ArrayList<>();
        for (DeviceContextImpl dev : values) {
            // Models are compared by their toString form, so model must not be null.
            if (null != dev.isLocal() && dev.isLocal() && null != dev.isBoundToCloud() && !dev.isBoundToCloud()
                    && dev.getModel().toString().equals(model.toString())) {
                retList.add(dev.clone());
            }
        }

        // Collections.sort is stable, so the last sort sets the primary order: DeviceMACComparator
        // order, with DeviceModelComparator breaking its ties.
        Collections.sort(retList, new DeviceContextImpl.DeviceModelComparator());
        Collections.sort(retList, new DeviceContextImpl.DeviceMACComparator());
        return retList;
    }

    @Override
    public synchronized List<DeviceContextImpl> getCloudDeviceList() {
        if (!active) return null;

        Collection<DeviceContextImpl> values = deviceMap.values();
        final List<DeviceContextImpl> retList = new ArrayList<>();
        for (DeviceContextImpl dev : values) {
            // Only devices whose isRemote is non-null and true are returned; sorting uses the same
            // stable two-pass order as the local lists.
            if (null != dev.isRemote() && dev.isRemote()) {
                retList.add(dev.clone());
            }
        }

        Collections.sort(retList, new DeviceContextImpl.DeviceModelComparator());
        Collections.sort(retList, new DeviceContextImpl.DeviceMACComparator());
        return retList;
    }

    @Override
    public synchronized List<DeviceContextImpl> getDeviceList() {
        if (!active) return null;

        Collection<DeviceContextImpl> values = deviceMap.values();
        final List<DeviceContextImpl> retDevices = new ArrayList<>();
        for (DeviceContextImpl dev : values) {
            retDevices.add(dev.clone());
        }

        // Five stable sorts in sequence give a final order by DeviceOnlineStateComparator, then
        // location, name, model and MAC comparators as successive tie-breakers, since each later
        // sort keeps the earlier order among elements it treats as equal.
        Collections.sort(retDevices, new DeviceContextImpl.DeviceMACComparator());
        Collections.sort(retDevices, new DeviceContextImpl.DeviceModelComparator());
        Collections.sort(retDevices, new DeviceContextImpl.DeviceNameComparator());
        Collections.sort(retDevices, new DeviceContextImpl.DeviceLocationComparator());
        Collections.sort(retDevices, new DeviceContextImpl.DeviceOnlineStateComparator());

        return retDevices;
    }

    @Override
    public synchronized List<DeviceContextImpl> getLocalBindDeviceList() {
        if (!active) return null;

        Collection<DeviceContextImpl> values = deviceMap.values();
        final List<DeviceContextImpl> retList = new ArrayList<>();
        for (DeviceContextImpl dev : values) {
            // A device whose isBoundToCloud is null, as updateDevices with CLOUD leaves it before
            // merging, appears in neither this list nor the unbound one.
            if (null != dev.isLocal() && dev.isLocal() && null != dev.isBoundToCloud() && dev.isBoundToCloud()) {
                retList.add(dev.clone());
            }
        }

        Collections.sort(retList, new DeviceContextImpl.DeviceModelComparator());
        Collections.sort(retList, new DeviceContextImpl.DeviceMACComparator());
        return retList;
    }

    @Override
    public synchronized List<DeviceContextImpl> getLocalDeviceList() {
        if (!active) return null;

        Collection<DeviceContextImpl> values = deviceMap.values();
        final List<DeviceContextImpl> retList = new ArrayList<>();
        for (DeviceContextImpl dev : values) {
            if (null != dev.isLocal() && dev.isLocal()) {
                retList.add(dev.clone());
            }
        }

        Collections.sort(retList, new DeviceContextImpl.DeviceModelComparator());
        Collections.sort(retList, new DeviceContextImpl.DeviceMACComparator());
        return retList;
    }

    @Override
    public synchronized List<DeviceContextImpl> getLocalUnBindDeviceList() {
        if (!active) return null;

        Collection<DeviceContextImpl> values = deviceMap.values();
        final List<DeviceContextImpl> retList = new ArrayList<>();
        for (DeviceContextImpl dev : values) {
            if (null != dev.isLocal() && dev.isLocal() && null != dev.isBoundToCloud() && !dev.isBoundToCloud()) {
                retList.add(dev.clone());
            }
        }

        Collections.sort(retList, new DeviceContextImpl.DeviceModelComparator());
        Collections.sort(retList, new DeviceContextImpl.DeviceMACComparator());
        return retList;
    }


    /**
     * 将所有已绑定云端设备的boundEmail设置为指定账号
     */
    public synchronized void setAllBoundedDevicesBoundAccount(String boundEmail) {
        if (!active) return;

        Collection<DeviceContextImpl> values = deviceMap.values();
        for (DeviceContextImpl contextImpl : values) {
            // BooleanUtils.isTrue treats null as false, so devices with an unknown binding are
            // left unchanged.
            if (BooleanUtils.isTrue(contextImpl.isBoundToCloud())) {
                contextImpl.setBoundEmail(boundEmail);
            }
        }
    }

    /**
     * 所有设备的isLocal标志设置为某个指定值
     */
    @Override
    public synchronized void setAllDevicesIsLocalFlag(boolean isLocal) {
        if (!active) return;

        for (DeviceContextImpl dev : deviceMap.values()) {
            dev.setIsLocal(isLocal);
        }
    }

    /**
     * 所有设备的isRemote标志设置为某个指定值
     */
    @Override
    public synchronized void setAllDevicesIsRemoteFlag(boolean isRemote) {
        if (!active) return;

        for (DeviceContextImpl dev : deviceMap.values()) {
            dev.setIsRemote(isRemote);
        }
    }

    /**
     * Stores or merges one device, then notifies; unlike updateDevices it does not age entries,
     * save to DeviceSaveManager or queue settings tasks.
     */
    public synchronized void putDevice(DeviceContextImpl dev) {
        if (!active) return;

        // 不接受空对象，以及device-MAC为空的对象
        if (dev == null || StringUtils.isEmpty(dev.getMacAddress())) return;
        // The stored object is a clone, so later changes to the caller's object do not leak into
        // the cache.
        dev = dev.clone();
        final String devMac = dev.getMacAddress();
        DeviceContextImpl oldDevice = deviceMap.get(devMac);
        if (oldDevice == null) {
            deviceMap.put(devMac, dev);
        } else {
            // An existing entry is kept and updated in place through mergeFrom rather than
            // replaced.
            oldDevice.mergeFrom(dev);
        }

        // The notifier is posted, so it runs later on the main thread after this lock is released,
        // not inside the synchronized block.
        handler.post(new DeviceCacheListenerNotifier(this));
    }

    /**
     * Merges one discovery round into the cache; settings tasks are created with forceUpdate on
     * every round except the first load.
     */
    public synchronized void updateDevices(List<DeviceContextImpl> discoveredDevices, DiscoveryType discType, boolean isFirstLoad) {
        if (!active) return;

        if (discoveredDevices == null) {
            return;
        }

        if (DiscoveryType.CLOUD == discType) {
            // When update data from cloud, clean all bound-cloud data.
            Collection<DeviceContextImpl> values = deviceMap.values();
            // Clearing happens before the merge, so only devices present in this cloud result can
            // regain a binding through mergeFrom; the rest keep a null email and flag.
            for (DeviceContextImpl dev : values) {
                dev.setBoundEmail(null);
                dev.setIsBoundToCloud(null);
            }
        }

        for (DeviceContextImpl dev : discoveredDevices) {
            // Each discovered device is cloned before it is stored or merged, so objects from the
            // caller's list never enter the cache.
            DeviceContextImpl newDevice = dev.clone();
            final String devMac = newDevice.getMacAddress();
            DeviceContextImpl oldDevice = deviceMap.get(devMac);
            if (oldDevice == null) {
                deviceMap.put(devMac, newDevice);
                CommonLogger.logger.info(newDevice.toString());
            } else {
                oldDevice.mergeFrom(newDevice);
                CommonLogger.logger.info(oldDevice.toString());
            }
            // The background task and the settings submit both receive the caller's original dev,
            // not the stored clone.
            new Thread(new app.animation.BackgroundTask(6, this, dev)).start();

            UserContext userContext = this.userContext;
            // DeviceSettingManager ignores the submit while a task for this MAC is still pending,
            // so forceUpdate only affects newly created tasks.
            DeviceSettingManager.getInstance(userContext).submitTask(dev.getMacAddress(), !isFirstLoad);
        }

        // Aging covers every cached device, including ones not in discoveredDevices, and runs only
        // after all merges. A null discType skips aging.
        if (null != discType) {
            // 对所有设备对象进行局部Age处理
            for (DeviceContextImpl dev : deviceMap.values()) {
                dev.ageDevice(discType);
            }
        }
        // 将缓存中的全部设备交给DeviceSaveManager保存
        Collection<DeviceContextImpl> deviceValues = deviceMap.values();
        // The list holds the live cached objects, not clones, so DeviceSaveManager gets the same
        // instances the cache keeps merging into.
        final List<DeviceContextImpl> devices = new ArrayList<>();
        for (DeviceContextImpl dev : deviceValues) {
            devices.add(dev);
        }
        DeviceSaveManager.getInstance().mergeDevices(devices);
        // Posted once per call, after merging, aging and saving, so a listener sees the whole
        // round at once.
        handler.post(new DeviceCacheListenerNotifier(this));
    }

    /**
     * 通知设备信息变化
     *
     * @param deviceMac 设备MAC
     */
    public synchronized void notifyDeviceInfoChanged(String deviceMac, String currentDeviceMac, String currentDevicePassword,
                                                     String deviceRegion) {
        if (!active) return;

        // Runs on the calling thread while the instance lock is held; nothing happens when no
        // listener is set.
        if (infoChangeListener != null) infoChangeListener.onDeviceInfoChanged(deviceMac, currentDeviceMac, currentDevicePassword,
                deviceRegion);
    }

    public interface DeviceCacheListener {
        public void onDeviceCacheChanged();
    }

    /**
     * Only onDeviceInfoChanged is called in this class, from notifyDeviceInfoChanged.
     */
    public interface DeviceInfoChangeToDbListener {
        void onDeviceInfoChanged(String deviceMac, String currentDeviceMac, String currentDevicePassword,
                                 String deviceRegion);

        void onPasswordChanged(Boolean isBoundToCloud, String deviceMac, String currentDeviceMac, String currentDevicePassword);
    }

    public void setOnDeviceCacheListener(DeviceCacheListener listener) {
        this.cacheListener = listener;
    }

    public void setOnPwdChangeListener(DeviceInfoChangeToDbListener listener) {
        this.infoChangeListener = listener;
    }

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }
}
