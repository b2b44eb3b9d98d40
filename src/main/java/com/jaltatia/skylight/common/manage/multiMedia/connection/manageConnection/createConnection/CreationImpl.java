/*
 * Runs one connection setup as a Callable on an executor. `call` creates a fresh `NatBean`, then
 * asks the subclass for the IP and then the port, and copies the IP, port, port ID and statistics
 * onto the connection. With no callback it releases any native handle itself. Otherwise it reports
 * success or failure through the callback. Subclasses may write into `natBean` during `getPort`,
 * so the bean must exist before that call.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.createConnection;

import com.jaltatia.skylight.common.jni.Nat;
import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.CreateConnectionCallback;
import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatBean;

import java.util.concurrent.Callable;

/**
 * p2p创建接口,执行ip、port等获取方法在子类中实现
 */

public abstract class CreationImpl implements Callable {

    public final BaseConnection connection;
    public final CreateConnectionCallback callback;
    public NatBean natBean;

    public CreationImpl(BaseConnection connection, CreateConnectionCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    public abstract String getIp();

    public abstract int getPort();


    @Override
    public final Object call() {
        boolean success;
        // The bean is created before `getPort` runs, because `NatCreationImpl.getPort` records
        // statistics and the handle into it.
        natBean = new NatBean();
        BaseConnection connect = connection;
        natBean.setMacAddress(connect.getMacAddress());
        natBean.setIp(getIp());
        int port = getPort();
        natBean.setPort(port);
        // Only a strictly positive port counts as success, so both -1 and 0 report failure.
        success = port > 0;
        connect.setIp(natBean.getIp());
        connect.setPort(natBean.getPort());
        connect.setPortId(natBean.getPortId());
        connect.setStatistics(natBean.getStatistics());

        // 关闭连接操作
        if (callback == null) {
            // Without a callback nobody takes ownership of an open handle, so it is broken and
            // destroyed here. A negative port ID means no handle exists.
            if (natBean.getPortId() >= 0) {
                int handle = natBean.getPortId();
                Nat.p2pBreak(handle);
                Nat.p2pDestroy(handle);
            }
            // The result is returned as a boxed Boolean through the raw Callable.
            return success;
        }

        if (success) {
            callback.onSuccess(natBean);
        } else {
            callback.onFailure(natBean);
        }
        return success;
    }
}
