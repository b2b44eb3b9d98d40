/*
 * Builds the process-wide LiveConnectionManager when the class first loads. It gives the manager a
 * task queue, a password callback and a concurrent connection map. It also starts a background
 * HandlerThread whose looper backs the manager's handler. Last, it registers the manager with the
 * device discovery service.
 */
package app.live2;

import android.os.HandlerThread;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;

import java.util.concurrent.ConcurrentHashMap;

import eventbus.EditPasswordCallback;
import tasks.TaskQueue;

public abstract class LiveConnectionManagerHolder {

    public static final LiveConnectionManager liveConnectionManager;

    static {
        LiveConnectionManager manager = new LiveConnectionManager();
        manager.taskQueue = new TaskQueue(9);
        manager.editPasswordCallback = new EditPasswordCallback(manager, 15);
        manager.connections = new ConcurrentHashMap();
        manager.handlerThread = new HandlerThread(LiveConnectionManager.class.getName());
        // The thread must be running before getLooper is called, or getLooper returns null and the
        // handler cannot be built.
        manager.handlerThread.start();
        manager.handler = new MultiTypeHandler(manager, manager.handlerThread.getLooper());
        DeviceDiscoveryService.getInstance().addCallback(manager);
        // The field is assigned only after discovery registration succeeds.
        liveConnectionManager = manager;
    }

}
