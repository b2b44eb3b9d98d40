/*
 * Marks the onboarded camera as added to the local device list and ends onboarding. initViews
 * reads the MAC address argument and loads the DeviceListInfo row whose id is the current login
 * account followed by that address. If no such row exists it creates one with that id, then sets
 * its add-to-local flag and writes it back. initData reports progress 100 and readiness through
 * the host callback, and the complete button finishes the host activity.
 */
package com.jaltatia.skylight.feature.onBoarding.onBoardingComplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.db.model.DeviceListInfoDao;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class OnBoardingCompleteFragment extends TPFragment {
    public OnBoardingStepShowCallBack callback;
    public String cameraMacAddress;
    public final int progress = 100;
    public DeviceListInfoDao deviceListInfoDao;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_onboarding_complete, container, false);
    }

    @Override
    public final void initViews() {
        this.cameraMacAddress = getArguments().getString("camera_mac_address");
        deviceListInfoDao = AppContext.getDaoSession().getDeviceListInfoDao();
        // The id is plain concatenation with no separator: account "u1" and address "AA:BB" give
        // "u1AA:BB". A missing argument is concatenated as the text "null".
        DeviceListInfo deviceListInfo = deviceListInfoDao.load(AppContext.getCurrentLoginAccount() + cameraMacAddress);
        if(null == deviceListInfo){
            deviceListInfo = new DeviceListInfo();
            deviceListInfo.setId(AppContext.getCurrentLoginAccount() + cameraMacAddress);
        }
        deviceListInfo.setAddToLocalDeviceListFlag(true);

        // insertOrReplace writes the row whether it was loaded or newly built, so a loaded row
        // keeps its other fields and only the flag changes.
        deviceListInfoDao.insertOrReplace(deviceListInfo);
    }

    @Override
    public final void initData() {
        if (null != callback){
            callback.setOnBoardingProgress(progress);
            callback.onStepReady();
        }
    }

    @OnClick
    public void competeBtnClick(View v){
        ((TPActivity)getActivity()).finishWithAnim(2);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack){
            this.callback = (OnBoardingStepShowCallBack) getActivity();
        }
    }
}
