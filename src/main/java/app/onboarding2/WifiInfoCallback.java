/*
 * Response handler shared by two retried flows, chosen by the mode argument. Mode 0 drives a
 * DeviceAvatarPresenter: success tells the almost-done view to start cloud binding, and running
 * out of retries shows the bind-failed dialog. Any other mode drives a
 * ManuallySetUpWifiPresenter's Wi-Fi info query, whose success is judged by the returned WLAN
 * status. In both modes, failure and error repeat the presenter call with retryCount minus 1 while
 * retryCount is above 1.
 */
package app.onboarding2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.GetWiFiInfoResponse;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneView;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.mauallySetUpWifi.ManuallySetUpWifiPresenter;

public final class WifiInfoCallback extends CloudResponseHandler {
    public final int mode;
    public final int retryCount;
    /**
     * Typed as BasePresenter and cast in each branch, so the mode passed in must match the
     * presenter's class.
     */
    public final BasePresenter presenter;
    public final DeviceContext context;

    public WifiInfoCallback(BasePresenter presenter, int retryCount, DeviceContext context, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.retryCount = retryCount;
        this.context = context;
    }

    @Override
    public void onSuccess(IOTResponse r) {
        switch (mode) {
            case 0: {
                DeviceAvatarPresenter devicePresenter = (DeviceAvatarPresenter) presenter;
                if (devicePresenter.isViewAttached()) {
                    ((AlmostDoneView) devicePresenter.getView()).startCloudBinding();
                }
                break;
            }
            default: {
                Log.logDebug("Manually", "doGetWifiInfo onComplete " + retryCount);
                // The data is cast to GetWiFiInfoResponse; a null result is handled like a
                // disconnected one below.
                GetWiFiInfoResponse wiFiInfo = (GetWiFiInfoResponse) r.getData();
                ManuallySetUpWifiPresenter manuallyPresenter = (ManuallySetUpWifiPresenter) presenter;
                // Any WLAN status other than "Disconnected" counts as joined.
                if(wiFiInfo != null && !wiFiInfo.getWlanStatus().equals("Disconnected")){
                    if(manuallyPresenter.isViewAttached()){
                        manuallyPresenter.getView().hideLoading();
                        manuallyPresenter.getView().onWifiSaved();
                    }
                }else{
                    if(manuallyPresenter.isViewAttached()){
                        // On success this handler does not retry by itself; the view decides what
                        // to do through onVerifyRetry.
                        manuallyPresenter.getView().onVerifyRetry();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(IOTResponse r) {
        switch (mode) {
            case 0: {
                DeviceAvatarPresenter devicePresenter = (DeviceAvatarPresenter) presenter;
                // For example, with retryCount 3, bindCloud runs again with 2, then with 1, and
                // the call made with 1 ends at the dialog.
                if (retryCount > 1) {
                    devicePresenter.bindCloud(context, retryCount - 1);
                } else {
                    Context ctx = ApplicationContext.getInstance().getApplicationContext();
                    PackageManager manager = ctx.getPackageManager();
                    int versionCode;
                    try {
                        PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 1);
                        versionCode = info.versionCode;
                    } catch (Exception e) {
                    }
                    // The bind-failed dialog is shown only while the view is attached.
                    if (devicePresenter.isViewAttached()) {
                        ((AlmostDoneView) devicePresenter.getView()).showBindFailedDialog();
                    }
                }
                break;
            }
            default: {
                Log.logDebug("Manually", "doGetWifiInfo onException " + retryCount + " " + r.getMsg());
                ManuallySetUpWifiPresenter manuallyPresenter = (ManuallySetUpWifiPresenter) presenter;
                if(retryCount > 1){
                    // Re-queries the Wi-Fi info with one fewer attempt left.
                    manuallyPresenter.queryWifiInfo(context, retryCount - 1);
                } else{
                    if(manuallyPresenter.isViewAttached()){
                        // Loading is hidden before the join failure is shown, so no spinner is
                        // left behind.
                        manuallyPresenter.getView().hideLoading();
                        manuallyPresenter.getView().onJoinNetworkFailed();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(IOTResponse r) {
        // Same handling as onFailure in every mode; only the log text differs.
        switch (mode) {
            case 0: {
                DeviceAvatarPresenter devicePresenter = (DeviceAvatarPresenter) presenter;
                if (retryCount > 1) {
                    devicePresenter.bindCloud(context, retryCount - 1);
                } else {
                    Context ctx = ApplicationContext.getInstance().getApplicationContext();
                    PackageManager manager = ctx.getPackageManager();
                    int versionCode;
                    try {
                        PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 1);
                        versionCode = info.versionCode;
                    } catch (Exception e) {
                    }
                    if (devicePresenter.isViewAttached()) {
                        ((AlmostDoneView) devicePresenter.getView()).showBindFailedDialog();
                    }
                }
                break;
            }
            default: {
                Log.logDebug("Manually", "doGetWifiInfo onFailed " + retryCount + " " + r.getMsg());
                ManuallySetUpWifiPresenter manuallyPresenter = (ManuallySetUpWifiPresenter) presenter;
                if(retryCount > 1){
                    manuallyPresenter.queryWifiInfo(context, retryCount - 1);
                } else{
                    if(manuallyPresenter.isViewAttached()){
                        manuallyPresenter.getView().hideLoading();
                        manuallyPresenter.getView().onJoinNetworkFailed();
                    }
                }
                break;
            }
        }
    }
}
