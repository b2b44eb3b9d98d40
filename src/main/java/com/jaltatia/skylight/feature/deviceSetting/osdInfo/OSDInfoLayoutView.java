/*
 * Shows a camera's OSD text in a settings row. When attached, it first shows the cached OSD text:
 * the decoded text, or the model name if none is stored. It then sends a GetOsdRequest to the
 * camera and hands the response to a ResponseDispatcher together with the presenter. showOsdInfo
 * later replaces the text, but only when OSD is enabled. setSuccess and setFail do nothing here,
 * so a failed request leaves the cached text in place.
 */
package com.jaltatia.skylight.feature.deviceSetting.osdInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.ResponseDispatcher;

import mvp.MvpPresenter;

import butterknife.BindView;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTContext;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetOsdRequest;
import com.jaltatia.iot.devices.common.OsdState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;

import org.apache.commons.lang.BooleanUtils;

public class OSDInfoLayoutView extends TPMvpRelativeLayout<OSDInfoView, OSDInfoPresenter> implements OSDInfoView {
    /**
     * Must be assigned before attach; a null value skips both the cached display and the request.
     */
    public DeviceContextImpl deviceContext;

    @BindView(R.id.device_setting_osd_info)
    TextView osdInfoTextView;

    @Override
    public final MvpPresenter createPresenter() {
        return new OSDInfoPresenter();
    }

    public OSDInfoLayoutView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void showOsdInfo(String info, boolean osdEnable) {
        if (BooleanUtils.isTrue(osdEnable)) {
            if (info != null) {
                osdInfoTextView.setText(Utils.base64Decode(info));
            } else {
                osdInfoTextView.setText(deviceContext.getModel().toString());
            }
        }
    }

    @Override
    public void setSuccess() {

    }

    @Override
    public void setFail() {

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (deviceContext != null) {
            DeviceState state = deviceContext.getDeviceState();
            if (state != null) {
                OsdState osdState = state.getOsdState();
                // The text is only written when OSD is enabled; otherwise it keeps its layout
                // value.
                if (osdState != null && osdState.getOsdEnable()) {
                    if (osdState.getOsdInfo() == null) {
                        osdInfoTextView.setText(deviceContext.getModel().toString());
                    } else {
                        osdInfoTextView.setText(Utils.base64Decode(osdState.getOsdInfo()));
                    }
                }
            }

            // Request the current OSD settings from the camera; the result goes to the presenter
            OSDInfoPresenter osdInfoPresenter = presenter;
            GetOsdRequest request = new GetOsdRequest();
            IOTContext iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
            SmartDevice device;
            try {
                // Resolved with version "1.0" and cast to Camera. On failure, setFail is called if
                // the view is attached, which in this class changes nothing.
                device = (Camera) DeviceFactory.resolve("1.0", iotContext.getDeviceContext());
            } catch (Exception e) {
                e.printStackTrace();
                if (osdInfoPresenter.isViewAttached()) {
                    osdInfoPresenter.getView().setFail();
                }
                return;
            }
            // Response handling is delegated to a ResponseDispatcher that receives the presenter
            // and the device context.
            device.invoke(iotRequest, new ResponseDispatcher(10, osdInfoPresenter, deviceContext));
        }
    }

    public OSDInfoLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OSDInfoLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
