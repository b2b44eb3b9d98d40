/*
 * One response handler for two retried device calls, chosen by mode. Mode 0, set by the
 * DeviceAvatarPresenter constructor, follows a time zone request. Mode 1, set by the
 * InputWifiPasswordPresenter constructor, follows sending Wi-Fi credentials. On failure or error,
 * a retryCount above 1 makes the presenter repeat the call with retryCount minus 1. At 1 the
 * handler stops, logging in mode 0 or updating the view in mode 1.
 */
package app.onboarding2;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.linkie.modules.dateTime.DateTime;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordPresenter;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordView;

public final class TimeZoneCallback extends CloudResponseHandler {
    public final int mode;
    public final int retryCount;
    public final BasePresenter presenter;
    public final DeviceContext context;
    /**
     * The request and payload fields are untyped. They hold the SetTimeZoneRequest and DateTime in
     * mode 0, or the AccessPoint and password in mode 1, and each branch casts them back.
     */
    public final Object request;
    public final Object payload;

    public TimeZoneCallback(DeviceAvatarPresenter presenter, SetTimeZoneRequest request, int retryCount, DeviceContext context, DateTime dateTime) {
        mode = 0;
        this.presenter = presenter;
        this.request = request;
        this.retryCount = retryCount;
        this.context = context;
        this.payload = dateTime;
    }

    public TimeZoneCallback(InputWifiPasswordPresenter presenter, int retryCount, DeviceContext context, AccessPoint point, String password){
        mode = 1;
        this.presenter = presenter;
        this.retryCount = retryCount;
        this.context = context;
        this.request = point;
        this.payload = password;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        switch (mode) {
            case 0: {
                // In mode 0 a successful set is only logged, with the request's text appended.
                Log.logDebug("TimeZone", "TimeZone Set Success!"
                        + ((SetTimeZoneRequest) request).toString());
                break;
            }
            default: {
                InputWifiPasswordPresenter presenter = (InputWifiPasswordPresenter) this.presenter;
                // In mode 1 success leads to a connection check, if the view is still attached.
                if (presenter.isViewAttached()) {
                    ((InputWifiPasswordView) presenter.getView()).scheduleConnectionCheck();
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        switch (mode) {
            case 0: {
                // For example, a handler built with 3 retries with 2, that one retries with 1, and
                // the call made with 1 only logs.
                if (retryCount > 1) {
                    ((DeviceAvatarPresenter) presenter).setTimeZone(context, (DateTime) payload, retryCount - 1);
                } else {
                    Log.logDebug("TimeZone", "TimeZone Set Exception!"
                            + ((SetTimeZoneRequest) request).toString());
                }
                break;
            }
            default: {
                InputWifiPasswordPresenter presenter = (InputWifiPasswordPresenter) this.presenter;
                if (retryCount > 1) {
                    presenter.setWifiInfo(context, (AccessPoint) request, (String) payload, retryCount - 1);
                } else {
                    if (presenter.isViewAttached()) {
                        // Once the retries run out after a failure, the view is told the Wi-Fi
                        // setting was sent rather than that it failed.
                        presenter.getView().onWifiSettingSent();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(IOTResponse response) {
        switch (mode) {
            case 0: {
                // Retries the same way as onFailure; only the logged text differs.
                if (retryCount > 1) {
                    ((DeviceAvatarPresenter) presenter).setTimeZone(context, (DateTime) payload, retryCount - 1);
                } else {
                    Log.logDebug("TimeZone", "TimeZone Set Failed!"
                            + ((SetTimeZoneRequest) request).toString());
                }
                break;
            }
            default: {
                InputWifiPasswordPresenter presenter = (InputWifiPasswordPresenter) this.presenter;
                if (retryCount > 1) {
                    presenter.setWifiInfo(context, (AccessPoint) request, (String) payload, retryCount - 1);
                } else {
                    if (presenter.isViewAttached()) {
                        // On the last attempt, error code 316 is handled like success by
                        // scheduling a connection check. Any other code, or no code, shows the
                        // connect failure and hides the loading state.
                        if(response.getErrorCode() != null && response.getErrorCode() != null
                                && response.getErrorCode() == 316) {
                            presenter.getView().scheduleConnectionCheck();
                        } else {
                            presenter.getView().showConnectFailed();
                            presenter.getView().hideLoading();
                        }
                    }
                }
                break;
            }
        }
    }
}
