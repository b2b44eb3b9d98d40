/*
 * Opens a p2p tunnel through the native `Nat` library and returns the local port for it. It makes
 * at most three attempts and stops early when there is no login token or the app is in the
 * background. Each attempt creates a handle and picks a relay port from the DeviceInfo table. It
 * then builds an extra-info JSON and a capability mask from the connection's type, media, stream
 * and audio fields, and calls `p2pConnect`. A failure records statistics, destroys the handle and
 * flips the stored relay port. A success keeps the handle as the bean's port ID and ends the loop.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.createConnection;

import com.google.gson.JsonObject;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.jni.Nat;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatStatistics;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;

import app.device2.DeviceHelper;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * Nat的创建实现
 */

public class NatCreationImpl extends CreationImpl {

    public NatCreationImpl(BaseConnection connection, CreateConnectionCallback callback) {
        super(connection, callback);
    }

    @Override
    public String getIp() {
        // The tunnel is reached through loopback, and the port comes from `getPort`.
        return "127.0.0.1";
    }

    @Override
    public int getPort() {
        // The port stays -1 if every attempt is skipped before connecting.
        int port = -1;
        //进行3次连接尝试，其中的任意一次打通即认定成功
        for (int i = 0; i < 3; i++) {
            // The login and background state are checked before each attempt, so logging out or
            // backgrounding stops any further retries.
            if (StringUtils.isEmpty(AppContext.getLoginToken()) || AppContext.appInBackground) {
                break;
            }
            //获取启动时间
            NatStatistics statics = new NatStatistics();
            long start = System.currentTimeMillis();

            //获取p2p连接的句柄

            String token = StringUtils.isEmpty(AppContext.getLoginToken()) ? null : AppContext.getLoginToken();
            // A null token yields handle -1 without calling into native code.
            int handle = token == null ? -1 : Nat.p2pCreate(AppContext.getCurrentLoginAccount(), token, 0);

            // The failed handle is recorded with -1 and -1 statistics, and the loop moves on to
            // the next attempt.
            if (handle < 0) {
                statics.setFailureReason(-1);
                statics.setPenetrationTime(-1);
                natBean.updateStatistics(statics);
                Nat.p2pBreak(handle);
                Nat.p2pDestroy(handle);
            } else {
                // With no callback the new handle is released at once and -1 is returned with no
                // retries, so `call` reports failure.
                if (callback == null) {
                    Nat.p2pBreak(handle);
                    Nat.p2pDestroy(handle);
                    return -1;
                }

                //进行打洞操作
                BaseConnection connect = connection;
                String macAddress = connect.getMacAddress();
                //假如当前是透传数据，则需要为device创建透传的端口号
                int relayServerPort = 0;
                // A relay port is chosen only for connection type 0, and every other type passes
                // 0.
                if (connect.getConnectionType() == 0) {
                    if (connect.getMediaType() == 2) {
                        // Assumes every media type 2 connection is a SolmeRioConnection.
                        SolmeRioConnection talkConnect = (SolmeRioConnection) connect;
                        // With relay disabled the relay port stays 0, which also skips the port
                        // flip after a failure.
                        if (!talkConnect.relayEnabled) {
                            relayServerPort = 0;
                        } else {
                            AbstractDao<DeviceInfo, String> deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                            DeviceInfo device = deviceInfoDao.load(macAddress);

                            // A stored row with no relay port falls back to 10443. A missing row
                            // is inserted with 10443 so the next lookup finds it.
                            if (device != null) {
                                if (device.getRelayServerPort() == null) {
                                    relayServerPort = 10443;
                                } else {
                                    relayServerPort = device.getRelayServerPort();
                                }
                            } else {
                                //创建一个
                                device = new DeviceInfo();
                                device.setDeviceMac(macAddress);
                                relayServerPort = 10443;
                                device.setRelayServerPort(relayServerPort);
                                deviceInfoDao.insert(device);
                            }

                        }

                    } else {
                        // Connection type 0 with any media type other than 2 always uses the
                        // stored or default relay port.
                        AbstractDao<DeviceInfo, String> deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                        DeviceInfo device = deviceInfoDao.load(macAddress);

                        if (device != null) {
                            if (device.getRelayServerPort() == null) {
                                relayServerPort = 10443;
                            } else {
                                relayServerPort = device.getRelayServerPort();
                            }
                        } else {
                            //创建一个
                            device = new DeviceInfo();
                            device.setDeviceMac(macAddress);
                            relayServerPort = 10443;
                            device.setRelayServerPort(relayServerPort);
                            deviceInfoDao.insert(device);
                        }
                    }
                }

                //构建nat阶段需要的相关参数
                String extraInfo;
                // An uncached device gives an empty extraInfo. Otherwise the JSON carries
                // `device_id`, `control_host` and, unless the type is "PLAIN", `encrypt_type`.
                DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(connection.getMacAddress());
                if (deviceContext == null) {
                    extraInfo = "";
                } else {
                    String deviceId = deviceContext.getDeviceId();
                    String controlHost = AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(),
                            deviceContext.getAppServerUrlV2());
                    JsonObject extraJson = new JsonObject();
                    extraJson.addProperty("device_id", deviceId);
                    extraJson.addProperty("control_host", controlHost);
                    if (!"PLAIN".equals(connection.getEncryptType())) {
                        extraJson.addProperty("encrypt_type", connection.getEncryptType());
                    }
                    extraInfo = extraJson.toString();
                }

                // The base bits depend on the connection type: 16 gives 0x20, 0 gives 0x10, and
                // any other type gives 0. Media bits are then OR-ed in. For example, type 0, media
                // 0, stream 3 at "640*480" gives 0x10 | 0x81 = 0x91.
                int mask = 16;
                if (connection.getConnectionType() == 16) {
                    mask = 32;
                } else if (connection.getConnectionType() != 0) {
                    mask = 0;
                }

                if (connection.getMediaType() == 0) {
                    // Stream types other than 1, 2 and 3 add no bits.
                    switch (connection.getStreamType()) {
                        case 3:
                            if ("320*240".equals(connection.getResolution())) {
                                mask = mask
                                        | 0x41;
                            } else if ("640*480".equals(connection.getResolution())) {
                                mask = mask
                                        | 0x81;
                            } else {
                                // 1280*720及其他分辨率
                                mask = mask
                                        | 0x101;
                            }
                            break;
                        case 2:
                            // "AAC" adds 0x2002, and any other audio type adds 0x1002.
                            if (connection.getAudioType().equals("AAC")) {
                                mask = mask
                                        | 0x2002;
                            } else {
                                mask = mask
                                        | 0x1002;
                            }
                            break;
                        case 1:
                            mask = mask
                                    | 0x12100;
                            break;
                    }
                } else if (connection.getMediaType() == 1) {
                    // Media type 1 is treated as a VodConnection. VOD type 1 adds 0x820000 on top
                    // of 0x20000, so type 16 with VOD type 1 gives 0x20 | 0x820000 = 0x820020.
                    VodConnection vodConnection = (VodConnection) connection;
                    mask = mask
                            | 0x20000;
                    if (vodConnection.getVodType() == 1) {
                        mask = mask
                                | 0x820000;
                    }

                    DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                    CameraModules cameraModules = DeviceHelper.getCameraModules(deviceCacheManager.getDevice(connection.getMacAddress()));
                    // The 0x20000000 bit is added only when the camera supports storage and
                    // reports the VOD occupied state.
                    if (cameraModules.isSupportStorage() && cameraModules.getStorage().isSupportVodOccupiedState()) {
                        mask = mask
                                | 0x20000000;
                    }

                } else if (connection.getMediaType() == 2) {
                    // Media type 2 adds 0x41000 to the base, for example 0x10 | 0x41000 = 0x41010
                    // for connection type 0.
                    mask = mask
                            | 0x41000;
                }

                // A non-negative result is the local port, and a negative one means this attempt
                // failed.
                port = Nat.p2pConnect(handle, extraInfo, 30, mask, relayServerPort);

                long finish = System.currentTimeMillis();
                if (port < 0) {
                    int failReason = Nat.p2pGetError(handle);
                    // A native error of 0 is mapped to -1, so a failure is never recorded as the
                    // success code 0.
                    failReason = failReason == 0 ? -1 : failReason;
                    statics.setFailureReason(failReason);
                    statics.setPenetrationTime(finish - start);
                    natBean.updateStatistics(statics);
                    Nat.p2pBreak(handle);
                    Nat.p2pDestroy(handle);
                    //打洞失败后，透传端口在10443与1443之间切换，其他端口保持不变
                    if (connection.getConnectionType() == 0 && relayServerPort != 0) {
                        AbstractDao<DeviceInfo, String> deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                        DeviceInfo device = deviceInfoDao.load(macAddress);
                        int recordPort = 10443;
                        if (relayServerPort == 10443) {
                            recordPort = 1443;
                        } else if (relayServerPort != 1443) {
                            recordPort = relayServerPort;
                        }

                        if (device == null) {
                            device = new DeviceInfo();
                            device.setDeviceMac(macAddress);
                            device.setRelayServerPort(recordPort);
                            deviceInfoDao.insert(device);
                        } else {
                            device.setRelayServerPort(recordPort);
                            deviceInfoDao.update(device);
                        }
                    }
                } else {
                    // On success the handle stays open and is saved as the bean's port ID, which
                    // `call` then copies onto the connection.
                    connection.setCreateTime(System.currentTimeMillis());
                    natBean.setPortId(handle);
                    statics.setFailureReason(0);
                    statics.setPenetrationTime(finish - start);
                    natBean.updateStatistics(statics);
                    connection.getConnectionType();
                    break;
                }
            }
        }
        // After three failed connects this is the last negative result from `p2pConnect`. It is -1
        // if no connect was tried.
        return port;
    }
}
