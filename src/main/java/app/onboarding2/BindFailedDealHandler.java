/*
 * Reacts to the two choices in the bind-failed dialog for the onboarding fragment's device. "Use
 * anyway" flags the device's list record to be added to the local device list, inserting the
 * record if it does not exist, then finishes the activity. "Try again" restarts cloud binding and,
 * when the camera supports date and time, time zone setup, each with a count of 3.
 */
package app.onboarding2;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.dateTime.DateTime;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneFragment;
import com.jaltatia.skylight.feature.onBoarding.dialog.bindFailed.BindFailedDialogFragment;

import org.greenrobot.greendao.AbstractDao;

public final class BindFailedDealHandler implements BindFailedDialogFragment.BindFailedDealListener {
    public final AlmostDoneFragment fragment;

    public BindFailedDealHandler(AlmostDoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUseAnyway() {
        AbstractDao listInfo = AppContext.getDaoSession().getDeviceListInfoDao();
        // The record key is the login account concatenated with the MAC address, for example
        // "user1" and "0011AA" give "user10011AA"; the insert below uses the same key.
        DeviceListInfo info = (DeviceListInfo) listInfo.load(AppContext.getCurrentLoginAccount() + fragment.deviceContext.getMacAddress());
        if (info == null) {
            DeviceListInfo newInfo = new DeviceListInfo();
            newInfo.setId(AppContext.getCurrentLoginAccount() + fragment.deviceContext.getMacAddress());
            newInfo.setAddToLocalDeviceListFlag(true);
            listInfo.insert(newInfo);
        } else {
            info.setAddToLocalDeviceListFlag(true);
            listInfo.update(info);
        }
        ((TPActivity) fragment.getActivity()).finishWithAnim(2);
    }

    @Override
    public void onTryAgain() {
        ((DeviceAvatarPresenter) fragment.presenter).bindCloud(fragment.deviceContext, 3);
        // Time zone setup is requested only when the camera modules report date-time support.
        CameraModules modules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(fragment.deviceContext);
        if(modules.isSupportDateTime()){
            DateTime dateTime = modules.getDateTime();
            ((DeviceAvatarPresenter) fragment.presenter).setTimeZone(fragment.deviceContext, dateTime, 3);
        }
    }
}
