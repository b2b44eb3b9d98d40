/*
 * A reactive callback that drives device discovery on a DeviceDiscoveryService, with mode choosing
 * the work. As a Consumer, accept submits discovery tasks to the service's thread pool and blocks
 * until they finish. As an Action, run either stops local discovery or asks for one cloud
 * discovery.
 */
package app.discovery2;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.discovery.CloudDiscoveryTask;
import com.jaltatia.skylight.common.manage.discovery.LocalDiscoveryTask;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang.StringUtils;

public final class DiscoveryTask implements Consumer, Action {
    /**
     * In accept, 1 means local discovery that depends on the network plus cloud discovery, and any
     * other value means cloud only. In run, 0 stops local discovery and any other value requests
     * cloud discovery once.
     */
    public final int mode;
    public final DeviceDiscoveryService service;

    public DiscoveryTask(DeviceDiscoveryService deviceDiscoveryService, int mode) {
        this.mode = mode;
        this.service = deviceDiscoveryService;
    }

    @Override
    public final void accept(Object obj) throws InterruptedException, ExecutionException {
        DeviceDiscoveryService deviceDiscoveryService = this.service;
        switch (this.mode) {
            case 1:
                // Local discovery only on Wi-Fi or "other" networks, cloud discovery only when logged in
                boolean isWifi = "wifi".equals(AppContext.getNetworkType());
                ExecutorService executor = deviceDiscoveryService.threadPool;
                Future cloudFuture = null;
                Future localFuture;
                // Any network type other than wifi or other leaves localFuture null, so no local
                // task is submitted.
                if (!isWifi && !"other".equals(AppContext.getNetworkType())) {
                    localFuture = null;
                } else {
                    localFuture = executor.submit(new LocalDiscoveryTask());
                }
                // Cloud discovery is skipped when the login token is empty. StringUtils.isEmpty
                // also treats null as empty.
                if (!StringUtils.isEmpty(AppContext.getLoginToken())) {
                    cloudFuture = executor.submit(new CloudDiscoveryTask());
                }
                // Both tasks are submitted before either get, so they can run at the same time.
                // get blocks this thread and rethrows a task failure as ExecutionException.
                if (localFuture != null) {
                    localFuture.get();
                }
                if (cloudFuture != null) {
                    cloudFuture.get();
                }
                return;
            default:
                CloudDiscoveryTask task = new CloudDiscoveryTask();
                // Blocks until the single cloud task completes.
                deviceDiscoveryService.threadPool.submit(task).get();
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.service.stopLocalDiscovery();
                return;
            default:
                this.service.requestCloudDiscoveryOnce();
                return;
        }
    }
}
