/*
 * Receives the filled `NatBean` once a creation attempt succeeds or fails.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection;

/**
 * 创建连接回调
 */

public interface CreateConnectionCallback {

    void onSuccess(NatBean bean);

    void onFailure(NatBean bean);
}
