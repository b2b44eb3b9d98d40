/*
 * Hands each connection request to a creator task on `creationExecutor` and each port release to a
 * destroyer task on `portExecutor`. Results reach the caller only through the callback, never as a
 * return value. Both executors are public fields that are not set here, so they must be assigned
 * before `createConnection` or `releasePort` is called, or `submit` throws NullPointerException.
 * Separately, each network-availability event pushes the current network type to the native p2p
 * layer.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection;

import com.google.gson.JsonObject;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.jni.Nat;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.createConnection.CreationImpl;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.createConnection.LocalCreationImpl;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.createConnection.NatCreationImpl;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.ThreadMode;

import connection.ConnectionDestroyer;
import connection.ConnectionManagerHolder;

import org.greenrobot.eventbus.Subscribe;

public class ConnectionManager {

    public ExecutorService creationExecutor;
    public ExecutorService portExecutor;

    public static ConnectionManager getInstance() {
        return ConnectionManagerHolder.connectionManager;
    }

    /**
     * 创建连接方法，无返回值，但是通过在回调中返回的结果中获取Ip、Port等必要信息
     */
    public final void createConnection(final BaseConnection connect, CreateConnectionCallback callback) {
        CreationImpl callable;
        // Connection type 256 takes the direct (local) creator, which reads the IP and port from
        // the cached device. Every other type goes through NAT traversal.
        if (connect.getConnectionType() == 256) {
            callable = new LocalCreationImpl(connect, callback);
        } else {
            callable = new NatCreationImpl(connect, callback);
        }
        creationExecutor.submit(callable);
    }

    public final void releasePort(int portID) {
        // Negative IDs are skipped, so the -1 "no handle" value never reaches a destroyer task.
        if (portID >= 0) {
            ConnectionDestroyer destroyer = new ConnectionDestroyer(portID);
            portExecutor.submit(destroyer);
        }
    }

    /**
     * This handler runs on the main thread and is only delivered once this object is registered on
     * an EventBus. It sends JSON such as {"net_type": ...} to `Nat.p2pConfigure`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkaAvaliableChanged(NetworkAvailableEvent event) {
        JsonObject natConf = new JsonObject();
        natConf.addProperty("net_type", SystemTools.getNetworkType(AppContext.appInstance));
        Nat.p2pConfigure(natConf.toString());
    }
}
