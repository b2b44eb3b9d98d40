/*
 * Runs device requests one at a time per device. insert checks that a request carries an
 * IOTContext, a DeviceContext and a non-blank MAC address, and reports the first missing piece to
 * the request's response handler. A valid request is wrapped with its SmartDevice in a
 * DeviceCommand and submitted to a single-thread executor kept for that MAC address. Commands for
 * one address therefore run in submission order, while different addresses run on separate
 * threads. The class is a lazily created singleton, and shutdown calls ExecutorService.shutdown on
 * every executor created so far, so queued commands still finish.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.exceptions.InvalidRequestException;

import app.device2.DeviceHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceCommandQueue {
    private SDKLogger logger = SDKLogger.getInstance(DeviceCommandQueue.class.getName());
    /**
     * Maps each MAC address to its own executor; entries are only ever added, never removed.
     */
    private Map<String, ExecutorService> executors = new ConcurrentHashMap<>();
    /**
     * volatile is required for double-checked locking, so a thread that sees a non-null INSTANCE
     * also sees the fully built object.
     */
    private static volatile DeviceCommandQueue INSTANCE;
    private static final Object LOCK = new Object();

    private DeviceCommandQueue() {
    }

    /**
     * synchronized makes the get-then-put one atomic step, so two first requests for the same new
     * address cannot each create an executor and lose their ordering.
     */
    private synchronized ExecutorService getExecutor(String macAddress) {
        ExecutorService executorService = executors.get(macAddress);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
                // Each executor gets its own factory, so this counter counts only that executor's
                // threads.
                private final AtomicInteger count = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    StringBuilder name = new StringBuilder();
                    name.append("pool-").append("DeviceCommandQueue").append(".").append("executorService").append("-");
                    DeviceHelper.nameThread(count, name, thread);
                    return thread;
                }
            });
            executors.put(macAddress, executorService);
        }
        return executorService;
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static DeviceCommandQueue getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceCommandQueue();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * With no response handler the error is dropped silently; otherwise the handler receives
     * iotRequest.clone(e), so the failure reaches the caller as a response.
     */
    private void notifyError(IOTRequest iotRequest, Exception e) {
        if (iotRequest.getResponseHandler() == null) {
            return;
        }

        iotRequest.getResponseHandler().handle(iotRequest.clone(e));
    }

    /**
     * Returns as soon as the command is queued, so the caller never waits for it to run. For
     * example, a request whose device context has the MAC address "" passes the first two checks,
     * fails the third, and nothing is queued.
     */
    public void insert(SmartDevice smartDevice, IOTRequest iotRequest) {
        IOTContext iotContext = iotRequest.getIotContext();
        if (iotContext == null) {
            notifyError(iotRequest, new InvalidRequestException("iotContext is required"));
            return;
        }

        DeviceContext deviceContext = iotContext.getDeviceContext();
        if (deviceContext == null) {
            notifyError(iotRequest, new InvalidRequestException("deviceContext is required"));
            return;
        }

        String macAddress = deviceContext.getMacAddress();
        if (Utils.isBlank(macAddress)) {
            notifyError(iotRequest, new InvalidRequestException("macAddress is required"));
            return;
        }

        getExecutor(macAddress).submit(new DeviceCommand(smartDevice, iotRequest));
    }

    public void shutdown() {
        for (ExecutorService executorService: this.executors.values()) {
            executorService.shutdown();
        }
    }
}
