/*
 * Callbacks for retrying or cancelling a loading view.
 */
package com.jaltatia.skylight.feature.deviceSetting;

public interface LoadingViewListener {
    void onLoadingRetry();

    void onLoadingCancel();
}
