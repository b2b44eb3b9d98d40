/*
 * Processes the delayed messages posted for SearchingCameraFragment. A search message reads the
 * unbound local cameras of the fragment's model from the device cache and sends the flow to a
 * failure, single-camera or multi-camera step. A show-video message hides the cover view. Because
 * the handler reads and writes the fragment's public fields directly, the model, network type and
 * callback must already be set when a search message is handled.
 */
package com.jaltatia.skylight.feature.onBoarding.searchCamera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class SearchingCameraHandler extends Handler {


    public static final int MSG_CAMERA_SEARCH = 1;
    public static final int MSG_SHOW_VIDEO_VIEW = 2;


    public final SearchingCameraFragment fragment;


    public SearchingCameraHandler(SearchingCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_CAMERA_SEARCH) {

            List<DeviceContextImpl> cameraList = new ArrayList<>();
            List<DeviceContextImpl> tmpCameraList = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getLocalUnBindDeviceListByModel(fragment.deviceModel);
            cameraList.addAll(tmpCameraList);
            if (fragment.callBack != null) {
                // the next step depends on how many cameras were found
                if (cameraList.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera_model", fragment.deviceModel);
                    // When no camera is found, NC210 goes to the soft AP failure step without a
                    // connection type, while every other model also passes the network type. For
                    // example, an NC450 on Ethernet carries both its model and that type.
                    if (DeviceModel.CAMERA_NC210 == fragment.deviceModel) {
                        fragment.callBack.showStep("onBoarding.SoftApFailedFindCameraFragment", bundle);
                    } else {
                        bundle.putSerializable("ConnectType", fragment.networkType);
                        fragment.callBack.showStep("onBoarding.FailedFindCameraFragment", bundle);
                    }
                } else if (cameraList.size() == 1) {
                    // A single camera is stored on the fragment and only its MAC address is passed
                    // on. With two or more, only the model is sent; for example, three found
                    // cameras lead to the camera list step.
                    fragment.deviceContext = tmpCameraList.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("camera_mac_address", fragment.deviceContext.getMacAddress());
                    fragment.callBack.showStep("onBoarding.OneCameraFoundFragment", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("camera_model", fragment.deviceModel);
                    fragment.callBack.showStep("onBoarding.CameraFoundFragment", bundle);
                }
            }
        } else if (msg.what == MSG_SHOW_VIDEO_VIEW) {
            fragment.coverView.setVisibility(View.GONE);
        }
    }
}
