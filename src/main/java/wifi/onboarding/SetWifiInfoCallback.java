/*
 * Handles the three outcomes of one attempt to send the Wi-Fi settings ssid, password and
 * wifiSecurity for deviceContext, reporting to the presenter's view. Success schedules a Wi-Fi
 * check. An error or failure with retryCount above 1 calls presenter.setWifiInfo again with the
 * same arguments and retryCount - 1, so a callback built with 3 passes 2, and this happens whether
 * or not the view is attached. At 1 or below the final outcome goes to the view, and is dropped if
 * the view is detached.
 */
package wifi.onboarding;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi.ManuallySetUpWifiPresenter;

public final class SetWifiInfoCallback extends CloudResponseHandler {

    public final ManuallySetUpWifiPresenter presenter;

    public final int retryCount;

    public final DeviceContext deviceContext;

    public final String ssid;

    public final String password;

    public final String wifiSecurity;

    @Override
    public void onSuccess(IOTResponse response) {
        Log.logDebug("Manually", "doSetWifiInfo onComplete " + retryCount);
        if (presenter.isViewAttached()) {
            presenter.getView().scheduleWifiCheck();
        }
    }

    @Override
    public void onError(IOTResponse response) {
        Log.logDebug("Manually", "doSetWifiInfo onFailed " + retryCount);
        if (retryCount > 1) {
            presenter.setWifiInfo(deviceContext, ssid, password, wifiSecurity, retryCount - 1);
        } else {
            if (presenter.isViewAttached()) {
                // An error code of 316 on the last attempt is handled like success. The null check
                // comes first because comparing a null boxed code with 316 would unbox it and
                // throw NullPointerException.
                if (response.getErrorCode() != null && response.getErrorCode() == 316) {
                    presenter.getView().scheduleWifiCheck();
                } else {
                    presenter.getView().onJoinNetworkFailed();
                    presenter.getView().hideLoading();
                }
            }
        }

    }

    @Override
    public void onFailure(IOTResponse response) {
        Log.logDebug("Manually", "doSetWifiInfo onException " + retryCount);
        if (retryCount > 1) {
            presenter.setWifiInfo(deviceContext, ssid, password, wifiSecurity, retryCount - 1);
        } else {
            if (presenter.isViewAttached()) {
                // Unlike the final onError path, this one does not call hideLoading.
                presenter.getView().onSetWifiFailed();
            }
        }
    }

    public SetWifiInfoCallback(ManuallySetUpWifiPresenter presenter, int retryCount, DeviceContext deviceContext, String ssid, String password, String wifiSecurity) {
        this.presenter = presenter;
        this.retryCount = retryCount;
        this.deviceContext = deviceContext;
        this.ssid = ssid;
        this.password = password;
        this.wifiSecurity = wifiSecurity;
    }
}
