/*
 * Queues network commands for devices on a static fixed pool of five threads. submitCommand keeps
 * at most one tracked command per MAC in commandMap and relies on onCommand to clear it, while
 * submitCommandWithCallback always submits a new command that reports to the caller's callback and
 * is never tracked in the map.
 */
package com.jaltatia.camera.manage;

import app.device.avatar.NamedThreadFactory;

import com.jaltatia.iot.UserContext;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LinkieNetManager implements LinkieTaskCommand.TaskCommandCallback {

    private static final int LINKIE_THREAD_POOL_CAPACITY = 5;

    public static LinkieNetManager instance;

    /**
     * Plain HashMap; every access goes through synchronized methods on this instance.
     */
    public HashMap<String, LinkieTaskCommand> commandMap;

    /**
     * Created along with the first instance and shared by every command this class submits.
     */
    public static ExecutorService executor;

    public UserContext userContext;

    public LinkieNetManager() {

    }

    public static LinkieNetManager getInstance(UserContext userContext) {
        if (instance == null) {
            synchronized (LinkieNetManager.class) {
                if (instance == null) {
                    LinkieNetManager manager = new LinkieNetManager();
                    manager.userContext = userContext;
                    manager.commandMap = new HashMap<>();
                    executor = Executors.newFixedThreadPool(LINKIE_THREAD_POOL_CAPACITY, new NamedThreadFactory(4));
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

    /**
     * At most one queued command per MAC. A later submit, even with a different cacheKey, is
     * ignored until onCommand removes the entry.
     */
    public synchronized void submitCommand(String deviceMac, String cacheKey) {
        LinkieTaskCommand taskCommand = commandMap.get(deviceMac);
        if (taskCommand == null) {
            taskCommand = new LinkieTaskCommand(userContext, deviceMac, cacheKey);
            taskCommand.setOnCommandCallback(this);
            commandMap.put(deviceMac, taskCommand);
            // The entry is stored before submitting, so a command that finishes at once still
            // finds its entry to remove.
            taskCommand.setResult(executor.submit(taskCommand));
        }
    }

    /**
     * No duplicate check: repeated calls for the same MAC each run a separate command, and since
     * the callback is the caller's, commandMap is not touched.
     */
    public synchronized void submitCommandWithCallback(String deviceMac, String cacheKey, LinkieTaskCommand.TaskCommandCallback callback) {
        LinkieTaskCommand taskCommand = new LinkieTaskCommand(userContext, deviceMac, cacheKey);
        taskCommand.setOnCommandCallback(callback);
        taskCommand.setResult(executor.submit(taskCommand));
    }

    @Override
    public synchronized void onCommand(String taskId) {
        // Removes by key, so taskId must equal the MAC used in submitCommand for that MAC to
        // accept a new command.
        commandMap.remove(taskId);
    }

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }
}
