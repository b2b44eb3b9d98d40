/*
 * Handles cloud responses for two requests made by the Wi-Fi password presenter: fetching the
 * device's Wi-Fi info when mode is 0, and disabling wireless for any other mode. On error or
 * failure it retries by calling the matching presenter method again with retryCount minus one. A
 * fetch whose retries are spent hides the loading state and shows a connect failure. A successful
 * fetch either polls for the connect result again or saves the password, depending on the reported
 * WLAN status. Every view call is guarded by isViewAttached, so a detached view simply drops the
 * outcome.
 */
package app.onboarding.wifi;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.GetWiFiInfoResponse;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordPresenter;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordView;

public final class WifiStatusHandler extends CloudResponseHandler {
    // 0: fetching the Wi-Fi info, otherwise: disabling wireless
    public final int mode;
    public final InputWifiPasswordPresenter presenter;
    /**
     * Attempts left, counting the current one. Suppose each retry's handler is built with the
     * count passed to the presenter. Then 3 gives the first request plus up to two retries: a
     * failure passes 2, the next passes 1, and a handler holding 1 stops.
     */
    public final int retryCount;
    public final DeviceContext deviceContext;

    public WifiStatusHandler(InputWifiPasswordPresenter inputWifiPasswordPresenter, int retryCount, DeviceContext deviceContext, int mode) {
        this.mode = mode;
        this.presenter = inputWifiPasswordPresenter;
        this.retryCount = retryCount;
        this.deviceContext = deviceContext;
    }

    private final void handleResponse(IOTResponse response) {
    }

    @Override
    public final void onError(IOTResponse response) {
        switch (this.mode) {
            case 0:
                int retries = this.retryCount;
                InputWifiPasswordPresenter inputWifiPasswordPresenter = this.presenter;
                // A count above 1 re-issues the fetch with one fewer attempt. At 1 the retries are
                // spent and the view is told the connection failed.
                if (retries > 1) {
                    inputWifiPasswordPresenter.fetchWifiInfo(this.deviceContext, retries - 1);
                    return;
                } else if (inputWifiPasswordPresenter.isViewAttached()) {
                    inputWifiPasswordPresenter.getView().hideLoading();
                    inputWifiPasswordPresenter.getView().showConnectFailed();
                    return;
                } else {
                    return;
                }
            default:
                int remaining = this.retryCount;
                // Disabling wireless retries the same way. Once the count reaches 1, it gives up
                // without telling the view.
                if (remaining > 1) {
                    this.presenter.disableWireless(this.deviceContext, remaining - 1);
                    return;
                }
                return;
        }
    }

    /**
     * Mirrors onError, so transport failures and error responses are retried and reported the same
     * way.
     */
    @Override
    public final void onFailure(IOTResponse response) {
        switch (this.mode) {
            case 0:
                int retries = this.retryCount;
                InputWifiPasswordPresenter inputWifiPasswordPresenter = this.presenter;
                if (retries > 1) {
                    inputWifiPasswordPresenter.fetchWifiInfo(this.deviceContext, retries - 1);
                    return;
                } else if (inputWifiPasswordPresenter.isViewAttached()) {
                    inputWifiPasswordPresenter.getView().hideLoading();
                    inputWifiPasswordPresenter.getView().showConnectFailed();
                    return;
                } else {
                    return;
                }
            default:
                int remaining = this.retryCount;
                if (remaining > 1) {
                    this.presenter.disableWireless(this.deviceContext, remaining - 1);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        switch (this.mode) {
            case 0:
                GetWiFiInfoResponse getWiFiInfoResponse = (GetWiFiInfoResponse) response.getData();
                InputWifiPasswordPresenter inputWifiPasswordPresenter = this.presenter;
                // A missing payload or a Disconnected status is treated as not yet connected. The
                // view is told to poll again rather than to report failure.
                if (getWiFiInfoResponse == null || "Disconnected".equals(getWiFiInfoResponse.getWlanStatus())) {
                    if (inputWifiPasswordPresenter.isViewAttached()) {
                        ((InputWifiPasswordView) inputWifiPasswordPresenter.getView()).pollConnectResult();
                        return;
                    }
                    return;
                } else if (inputWifiPasswordPresenter.isViewAttached()) {
                    ((InputWifiPasswordView) inputWifiPasswordPresenter.getView()).hideLoading();
                    ((InputWifiPasswordView) inputWifiPasswordPresenter.getView()).saveWifiPassword();
                    return;
                } else {
                    return;
                }
            // A successful disable-wireless response needs no further handling here.
            default:
                return;
        }
    }
}
