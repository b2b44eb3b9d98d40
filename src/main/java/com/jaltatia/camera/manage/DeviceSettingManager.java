/*
 * Runs at most one device settings task per MAC on a static fixed pool of ten threads. submitTask
 * creates and submits a DeviceSettingTaskCommand only when none is registered for that MAC, and
 * onCommandFinished removes the entry, which frees the MAC for the next submit.
 */
package com.jaltatia.camera.manage;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.iot.UserContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceSettingManager implements DeviceSettingTaskCommand.TaskCommandCallback {
    private static final int LINKIE_THREAD_POOL_CAPACITY = 10;

    public static volatile DeviceSettingManager instance;

    public UserContext userContext;
    /**
     * Static and created along with the first instance; every task submitted here runs on it.
     */
    public static ExecutorService executor;

    /**
     * Concurrent map, but submitTask also synchronizes, so the get-then-put check cannot let two
     * callers create tasks for the same MAC.
     */
    public ConcurrentHashMap<String, DeviceSettingTaskCommand> taskMap;

    public static DeviceSettingManager getInstance(UserContext userContext) {
        if (instance == null) {
            synchronized (DeviceSettingManager.class) {
                if (instance == null) {
                    DeviceSettingManager manager = new DeviceSettingManager();
                    manager.userContext = userContext;
                    manager.taskMap = new ConcurrentHashMap<>();
                    executor = Executors.newFixedThreadPool(LINKIE_THREAD_POOL_CAPACITY, new NamedThreadFactory(3));
                    instance = manager;
                } else {
                    instance.setUserContext(userContext);
                }
            }
        } else {
            instance.setUserContext(userContext);
        }
        return instance;
    }

    public DeviceSettingManager() {
    }

    public synchronized void submitTask(String deviceMac, boolean forceUpdate) {
        DeviceSettingTaskCommand command = taskMap.get(deviceMac);
        if (command == null) {
            command = new DeviceSettingTaskCommand();
            // The command takes the context current at creation; a later setUserContext does not
            // reach tasks already queued.
            command.userContext = userContext;
            command.deviceMac = deviceMac;
            command.setForceUpdate(forceUpdate);
            command.setOnCommandCallback(this);
            taskMap.put(deviceMac, command);
            // The entry is put before submission so a command that finishes quickly still finds
            // its own entry to remove.
            command.setResult(executor.submit(command));
        }
    }

    @Override
    public void onCommandFinished(String deviceMac) {
        taskMap.remove(deviceMac);
    }

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }
}
