/*
 * Wraps the phone's Wi-Fi and connectivity services for talking to a camera over the camera's own
 * network. bind registers one process-wide callback on a Wi-Fi network request and posts each
 * change to the event center; unbind and release drop it, and the static field under the class
 * lock keeps at most one callback registered however many instances exist. bindProcess routes the
 * app's sockets through the first Wi-Fi network found, and unbindProcess restores default routing.
 * The scan helpers turn the last scan into list items with channel, signal and security fields,
 * and connect adds and enables a configuration for a chosen network.
 */
package com.jaltatia.tpcamera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.model.NetworkEvent;
import com.jaltatia.tpcamera.model.NetworkStatusType;
import com.jaltatia.tpcamera.model.WiFiItemBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: the network it is on, the scan, joining a camera's network, and binding
 * traffic to the Wi-Fi network (whose changes are posted as EVENT_NETWORK_AVAILABLE, _LOSING and
 * _LOST with a NetworkEvent).
 */
public class NetworkBinder {
    /**
     * Shared by every instance and guarded by the class lock; it is non-null exactly while a
     * request is registered.
     */
    private static ConnectivityManager.NetworkCallback wifiCallback;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivity;

    public NetworkBinder(Context context) {
        // Both services come from the application context, so the instance keeps no reference to
        // the context passed in.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Asks for the Wi-Fi network; its state is posted as it changes. */
    public void bind(Context context) {
        synchronized (NetworkBinder.class) {
            // A second bind while a callback is registered returns early, so events are not posted
            // twice.
            if (wifiCallback != null) {
                return;
            }
            wifiCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    EventCenter.getInstance().post("EVENT_NETWORK_AVAILABLE", new NetworkEvent(NetworkStatusType.AVAILABLE, network));
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    EventCenter.getInstance().post("EVENT_NETWORK_LOSING", new NetworkEvent(NetworkStatusType.LOSING, network));
                }

                @Override
                public void onLost(Network network) {
                    EventCenter.getInstance().post("EVENT_NETWORK_LOST", new NetworkEvent(NetworkStatusType.LOST, network));
                }
            };
            // The request asks for a network with Wi-Fi transport, and its changes reach the
            // callback until it is unregistered.
            connectivity.requestNetwork(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                    wifiCallback);
        }
    }

    public void unbind(Context context) {
        synchronized (NetworkBinder.class) {
            if (wifiCallback != null) {
                connectivity.unregisterNetworkCallback(wifiCallback);
                // Clearing the field after unregistering lets a later bind register again.
                wifiCallback = null;
            }
        }
    }

    private Network wifiNetwork() {
        // Returns the first network with Wi-Fi transport in the order getAllNetworks gives, or
        // null when there is none.
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return network;
            }
        }
        return null;
    }

    /** Sends the app's traffic through the Wi-Fi network, e.g. a camera's that has no internet. */
    public void bindProcess(Context context) {
        // With no Wi-Fi network found this passes null, which clears any existing process binding
        // instead of failing.
        connectivity.bindProcessToNetwork(wifiNetwork());
    }

    public void unbindProcess(Context context) {
        connectivity.bindProcessToNetwork(null);
    }

    public void startScan(Context context) {
        wifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = wifiManager.getScanResults();
        // An empty list replaces null so callers can loop without a check.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** The networks of the last scan. */
    public List<WiFiItemBeen> getScanResults(Context context) {
        List<WiFiItemBeen> items = new ArrayList<>();
        for (ScanResult result : getWifiList()) {
            WiFiItemBeen item = new WiFiItemBeen();
            item.setSSID(result.SSID);
            item.SSIDBase64 = Base64Util.encode(result.SSID);
            item.BSSID = result.BSSID;
            // The RSSI is mapped onto 100 steps, giving a level from 0 to 99.
            item.Signal = WifiManager.calculateSignalLevel(result.level, 100);
            // Channel from the centre frequency in MHz: above 5000 it is (f-5000)/5, e.g. 5180
            // gives 36; otherwise (f-2407)/5, e.g. 2412 gives 1 and 2437 gives 6.
            item.Channel = result.frequency > 5000 ? (result.frequency - 5000) / 5 : (result.frequency - 2407) / 5;
            item.Capabilities = result.capabilities;
            String caps = result.capabilities == null ? "" : result.capabilities;
            // WPA2 is tested before WPA because a WPA2 capability string also contains WPA; a
            // mixed WPA/WPA2 network therefore reads as WPA2PSK.
            item.AuthType = caps.contains("WPA2") ? "WPA2PSK" : caps.contains("WPA") ? "WPAPSK" : caps.contains("WEP") ? "WEP" : "None";
            // Both ciphers present give TKIPAES, e.g. for a capability string listing CCMP+TKIP;
            // WEP, then None, apply when neither cipher appears.
            item.EncrypType = caps.contains("CCMP") && caps.contains("TKIP") ? "TKIPAES" : caps.contains("CCMP") ? "AES"
                    : caps.contains("TKIP") ? "TKIP" : caps.contains("WEP") ? "WEP" : "None";
            items.add(item);
        }
        return items;
    }

    /** The SSID of the Wi-Fi network the phone is on, without quotes, or null. */
    public String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        // The platform returns a readable SSID wrapped in double quotes; the quotes are removed so
        // it compares directly with scan SSIDs.
        return info.getSSID().replace("\"", "");
    }

    /** The scan entry of the network the phone is on, or null. */
    public ScanResult getCurrentWifi() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        for (ScanResult result : getWifiList()) {
            // Matches by BSSID ignoring case, so only a network seen in the last scan can be
            // found.
            if (result.BSSID != null && result.BSSID.equalsIgnoreCase(info.getBSSID())) {
                return result;
            }
        }
        return null;
    }

    public boolean isConnectedTo(Context context, String ssid, String bssid) {
        // Only the SSID is compared; bssid and context are not used.
        return ssid != null && ssid.equals(getCurrentSsid());
    }

    /** Joins the network (an open one when the password is empty); false if it can't be added. */
    public boolean connect(Context context, String ssid, String bssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the pre-shared key wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.BSSID = bssid;
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int id = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; passing true to enableNetwork disables the other
        // networks so the phone switches to this one.
        return id != -1 && wifiManager.enableNetwork(id, true);
    }

    public void release() {
        // Only the network callback is dropped; a process binding stays until unbindProcess.
        unbind(null);
    }
}
