/*
 * Keeps each event name's listeners by owner key, in the order the owners first registered, and
 * hands posted events to them on the main thread. post copies the listener list under the lock and
 * calls the listeners outside it, stopping at the first that returns TRUE. The static notify
 * helpers turn app happenings into event names, and several share one name. deviceMac is shared
 * state: setDeviceMac fills it, notifyDeviceUpgrading reads it and the reset methods clear it.
 */
package com.jaltatia.tpcamera.event;

import android.os.Handler;
import android.os.Looper;

import com.jaltatia.tpcamera.http.task.HttpTaskManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event hub: listeners register under an event name and an owner key, and events are
 * handed to them on the main thread.
 */
public class EventCenter {
    private static EventCenter instance;
    private static String deviceMac;

    /**
     * An owner that registers again replaces its listener but keeps its place, since LinkedHashMap
     * keeps the first insertion order.
     */
    private final Map<String, Map<String, EventListener>> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public synchronized void addEvent(String name) {
        if (!listeners.containsKey(name)) {
            listeners.put(name, new LinkedHashMap<String, EventListener>());
        }
    }

    public synchronized void removeEvent(String name) {
        listeners.remove(name);
    }

    /**
     * Calling addEvent first makes sure the name's map exists; the nested call takes the same
     * monitor, which Java allows.
     */
    public synchronized void register(String name, String owner, EventListener listener) {
        addEvent(name);
        listeners.get(name).put(owner, listener);
    }

    public synchronized void unregister(String name, String owner) {
        Map<String, EventListener> owners = listeners.get(name);
        if (owners != null) {
            owners.remove(owner);
        }
    }

    /**
     * Unlike removeEvent, this keeps the name with an empty set of owners.
     */
    public synchronized void unregisterAll(String name) {
        Map<String, EventListener> owners = listeners.get(name);
        if (owners != null) {
            owners.clear();
        }
    }

    public void post(String name, Object... args) {
        final Event event = new Event(name, args);
        final List<EventListener> targets;
        synchronized (this) {
            Map<String, EventListener> owners = listeners.get(name);
            // A copy, so listeners can register or unregister during delivery without changing the
            // loop, and the lock is not held while they run; an unknown name gives an empty list
            // and nothing is called.
            targets = owners == null ? new ArrayList<EventListener>() : new ArrayList<>(owners.values());
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : targets) {
                    // Boolean.TRUE.equals also treats a null answer as not consumed, so later
                    // listeners still get the event.
                    if (Boolean.TRUE.equals(listener.onEvent(event))) {
                        break;
                    }
                }
            }
        };
        // On the main thread the listeners run before post returns; from any other thread they run
        // later, in the order the Handler dequeues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }

    public static void onGcmRegistered() {
        postPushInfo();
    }

    public static void postPushInfo() {
        getInstance().post("EVENT_POST_PUSH_INFO");
    }

    public static void notifyRegisterConfirmed() {
        getInstance().post("EVENT_REGISTER_SUCESS");
    }

    public static void notifyDeviceListChanged() {
        getInstance().post("REFRESH_DEVICES_REMOTE_REGS");
    }

    public static void notifyDeviceDeleted() {
        getInstance().post("REFRESH_DEVICES_REMOTE_REGS");
    }

    public static void notifyCameraInfoChanged() {
        getInstance().post("EVENT_LOADDETAIL_SUCESS");
    }

    public static void loadData() {
        getInstance().post("EVENT_LOADDETAIL_SUCESS");
    }

    public static void notifyFirmwareChanged() {
        getInstance().post("EVENT_LOADFIREWARE_SUCESS");
    }

    public static void notifyFirmwareUpdated() {
        getInstance().post("CAMERA_UPGRADE");
    }

    public static void notifyTimeZoneChanged() {
        getInstance().post("EVENT_DEVICE_DETAIL_TIMEZONE_UPDATED");
    }

    /**
     * Two separate posts, remote snapshot first, each with the MAC as its only argument.
     */
    public static void notifyUploadSuccess(String mac) {
        getInstance().post("REFRESH_DEVICES_REMOTE_SNAPSHOT", mac);
        getInstance().post("REFRESH_DEVICES_LOCAL_SNAPSHOT", mac);
    }

    /**
     * Posts the same two refresh events as a success does.
     */
    public static void notifyUploadFailed(String mac) {
        notifyUploadSuccess(mac);
    }

    public static void notifyFileDeleted() {
        getInstance().post("UPDATE_RECORD_GRID");
    }

    public static void showSdCardUnavailable() {
        getInstance().post("EVENT_SDCARD_CONNECTION_BREAKEN");
    }

    public static void onNetworkConnected() {
        getInstance().post("EVENT_WIFI_CHANGED");
    }

    /**
     * Cancels the http tasks of every owner key, not only those of one screen.
     */
    public static void cancelRequests() {
        HttpTaskManager.getInstance().cancelAll();
    }

    /** The camera whose firmware upgrade was just requested. */
    public static void setDeviceMac(String mac) {
        deviceMac = mac;
    }

    /** Marks the requested camera as upgrading in the device list. */
    public static void notifyDeviceUpgrading() {
        // If no MAC has been set since the last reset, nothing is posted.
        if (deviceMac != null) {
            getInstance().post("EVENT_SINGLE_DEVICE_UPDATING", deviceMac);
        }
    }

    public static void resetSession() {
        deviceMac = null;
    }

    /**
     * reset and release only clear deviceMac; registered listeners stay.
     */
    public static void reset() {
        resetSession();
    }

    public static void release() {
        resetSession();
    }
}
