package com.jaltatia.skylight.common.manage.discovery;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.iot.discovery.DiscoveryType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cameras on the local network: sends one discovery datagram ({"method":"discover"}) to
 * the discovery address and collects the answers for two seconds, each a JSON object with the
 * camera's mac, ip, web_port, alias, device_type, device_id, versions, model, bind (bound to an
 * account) and network (wired or wireless). The found cameras go to
 * the device cache as local devices.
 * The address is the broadcast address and port 20002 unless the system properties
 * skylight.discovery.host and skylight.discovery.port (one port or several, comma separated)
 * name others.
 */
public class LocalDiscoveryTask implements Runnable {

    private static final String TAG = "LocalDiscoveryTask";
    private static final int TIMEOUT = 2000;

    public boolean autoDiscovery = false;

    public DeviceDiscoveryCallback discoveryCallback;

    @Override
    public final void run() {
        List<DeviceContextImpl> devices = new ArrayList<>();
        String host = System.getProperty("skylight.discovery.host", "255.255.255.255");
        String ports = System.getProperty("skylight.discovery.port", "20002");
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(TIMEOUT);
            byte[] request = "{\"method\":\"discover\"}".getBytes(StandardCharsets.UTF_8);
            for (String port : ports.split(",")) {
                socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(host), Integer.parseInt(port.trim())));
            }
            long end = System.currentTimeMillis() + TIMEOUT;
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                DeviceContextImpl device;
                try {
                    device = parse(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8),
                            reply.getAddress().getHostAddress());
                } catch (RuntimeException e) {
                    Log.logError(TAG, "unreadable discovery reply " + e);
                    continue;
                }
                if (device != null && !devices.contains(device)) {
                    devices.add(device);
                }
            }
        } catch (IOException e) {
            Log.logError(TAG, "local discovery failed " + e);
        }
        Log.logDebug(TAG, "局域网搜索完毕！" + devices.size());
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).updateDevices(devices, DiscoveryType.LOCAL, autoDiscovery);
    }

    /**
     * A camera's answer, or null when it is no JSON object with a mac. The ip defaults to the
     * sender's address.
     */
    public static DeviceContextImpl parse(String text, String senderAddress) {
        JsonObject json;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!json.has("mac")) {
            return null;
        }
        DeviceContextImpl device = new DeviceContextImpl();
        device.setMacAddress(SystemTools.normalizeMac(json.get("mac").getAsString()));
        device.setIPAddress(json.has("ip") ? json.get("ip").getAsString() : senderAddress);
        device.setWebPort(json.has("web_port") ? json.get("web_port").getAsString() : "80");
        if (json.has("alias")) {
            device.setDeviceAlias(json.get("alias").getAsString());
        }
        if (json.has("device_type")) {
            device.setDeviceType(json.get("device_type").getAsString());
        }
        if (json.has("device_id")) {
            device.setDeviceId(json.get("device_id").getAsString());
        }
        if (json.has("hw_ver")) {
            device.setHardwareVersion(json.get("hw_ver").getAsString());
        }
        if (json.has("sw_ver")) {
            device.setSoftwareVersion(json.get("sw_ver").getAsString());
        }
        if (json.has("model")) {
            device.setModel(DeviceModel.fromValue(json.get("model").getAsString()));
        }
        device.setIsBoundToCloud(json.has("bind") && json.get("bind").getAsBoolean());
        if (json.has("network")) {
            device.setNetworkType("wired".equals(json.get("network").getAsString()) ? NetworkType.ETHERNET : NetworkType.WIFI2G);
        }
        // The cameras' user name is always admin, as for the cloud's devices.
        device.setUsername("admin");
        device.setIsLocal(true);
        device.setLocalTTL(2);
        return device;
    }

    public void setAutoDiscovery(boolean autoDiscovery) {
        this.autoDiscovery = autoDiscovery;
    }

    public void setDiscoveryCallback(DeviceDiscoveryCallback discoveryCallback) {
        this.discoveryCallback = discoveryCallback;
    }
}
