/*
 * Handles cloud responses for SD-card formatting, with mode choosing which of three behaviours an
 * instance has. It shares state with SdCardSettingPresenter through its formatProgress counter and
 * callbackUnregistered flag. Mode 0 logs the outcome of a format request and, on success, asks the
 * presenter to fetch the card state. Mode 1 stores a successful state reply in the device cache
 * and tells the view formatting finished, while failures and errors hand off to an SdCardRetryTask
 * on the presenter's executor. Any other mode caches state on success and, on error, may show the
 * formatting view and refetch before marking the device as formatting.
 */
package sdcard;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.SdCardSettingPresenter;

import requests.RequestHelper;

public final class SdCardFormatCallback extends CloudResponseHandler {
    /**
     * Selects the branch in each callback; every value other than 0 and 1 takes the default
     * branches.
     */
    public final int mode;

    /**
     * The device whose MAC address keys the cache entries and whose state is refetched.
     */
    public final DeviceContext deviceContext;
    public final SdCardSettingPresenter presenter;


    public SdCardFormatCallback(SdCardSettingPresenter presenter, DeviceContext ctx,
                                int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.deviceContext = ctx;
    }

    @Override
    public final void onFailure(IOTResponse iotResponse) {
        switch (this.mode) {
            case 0:
                // In mode 0 a failure is only logged; no retry is scheduled.
                RequestHelper.logResponse(iotResponse, new StringBuilder(), "sdCardFormat Excep");
                return;
            case 1:
                RequestHelper.logResponse(iotResponse, new StringBuilder(), "sdCardFormat init excep");
                // Once the presenter has unregistered its callbacks, no further task is queued for
                // it.
                if (!SdCardFormatCallback.this.presenter.callbackUnregistered) {
                    // The task bumps formatProgress and then either waits and refetches on the
                    // executor, or reports failure once the count reaches 20.
                    presenter.executor.submit(new SdCardRetryTask(this, 1));
                    return;
                }
                return;
            default:
                RequestHelper.logResponse(iotResponse, new StringBuilder(), "sdCardFormat init excep");
        }
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        switch (this.mode) {
            case 0:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onComplet");
                // Logs the status code only; the reply data is not read in this mode.
                stringBuilder.append(iotResponse.getStatus().getCode());
                Log.logError("sdCardFormat", stringBuilder.toString());
                // A successful format request is followed by a state fetch, unless the presenter
                // has unregistered.
                if (!SdCardFormatCallback.this.presenter.callbackUnregistered) {
                    presenter.fetchSdcardState(deviceContext);
                    return;
                }
                return;
            case 1:
                // A state reply arrived, so the attempt count starts over; SdCardRetryTask reports
                // failure when it reaches 20.
                SdCardFormatCallback.this.presenter.formatProgress = 0;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(iotResponse.getErrorCode());
                stringBuilder2.append(iotResponse.getMsg());
                Log.logError("sdCardFormat init success", stringBuilder2.toString());
                // getData must hold a GetSdcardStateResponse here; any other type throws
                // ClassCastException, and null makes the reads below throw NullPointerException.
                GetSdcardStateResponse getSdcardStateResponseResponse = (GetSdcardStateResponse) iotResponse.getData();
                getSdcardStateResponseResponse.getState();

                SdcardState sdcardStateData = new SdcardState();
                // The cached entry is a new context carrying only the MAC address and a
                // DeviceState holding the copied SD-card fields.
                DeviceContextImpl deviceContext = new DeviceContextImpl();
                deviceContext.setMacAddress(SdCardFormatCallback.this.deviceContext.getMacAddress());
                DeviceState deviceState = new DeviceState();
                sdcardStateData.setState(getSdcardStateResponseResponse.getState());
                sdcardStateData.setFree(getSdcardStateResponseResponse.getFree());
                sdcardStateData.setHasReadMsgCount(getSdcardStateResponseResponse.getHasReadMsgCount());
                sdcardStateData.setNotReadMsgCount(getSdcardStateResponseResponse.getNotReadMsgCount());
                sdcardStateData.setTotal(getSdcardStateResponseResponse.getTotal());
                sdcardStateData.setUsed(getSdcardStateResponseResponse.getUsed());
                deviceState.setSdcardState(sdcardStateData);
                deviceContext.setDeviceState(deviceState);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                // The finish notice is sent only when getView returns non-null.
                if (SdCardFormatCallback.this.presenter.getView() != null) {
                    SdCardFormatCallback.this.presenter.getView().onFormatFinished();
                    return;
                }
                return;
            default:
                // Same caching as mode 1, but the view is not told that formatting finished.
                SdCardFormatCallback.this.presenter.formatProgress = 0;
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(iotResponse.getErrorCode());
                stringBuilder3.append(iotResponse.getMsg());
                Log.logError("sdCardFormat init success", stringBuilder3.toString());
                GetSdcardStateResponse getSdcardStateResponse = (GetSdcardStateResponse) iotResponse.getData();
                getSdcardStateResponse.getState();

                SdcardState sdcardStateData1 = new SdcardState();
                DeviceContextImpl deviceContext1 = new DeviceContextImpl();
                deviceContext1.setMacAddress(SdCardFormatCallback.this.deviceContext.getMacAddress());
                DeviceState deviceState1 = new DeviceState();
                sdcardStateData1.setState(getSdcardStateResponse.getState());
                sdcardStateData1.setFree(getSdcardStateResponse.getFree());
                sdcardStateData1.setHasReadMsgCount(getSdcardStateResponse.getHasReadMsgCount());
                sdcardStateData1.setNotReadMsgCount(getSdcardStateResponse.getNotReadMsgCount());
                sdcardStateData1.setTotal(getSdcardStateResponse.getTotal());
                sdcardStateData1.setUsed(getSdcardStateResponse.getUsed());
                deviceState1.setSdcardState(sdcardStateData1);
                deviceContext1.setDeviceState(deviceState1);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext1);
        }
    }


    @Override
    public final void onError(IOTResponse iotResponse) {
        switch (this.mode) {
            case 0:
                RequestHelper.logResponse(iotResponse, new StringBuilder(), "sdCardFormat fail");
                return;
            case 1:
                RequestHelper.logResponse(iotResponse, new StringBuilder(), "sdCardFormat init fail");
                // Same unregister check as in onFailure; errors queue the task's mode 0 branch,
                // which runs the same steps as its mode 1 branch.
                if (!SdCardFormatCallback.this.presenter.callbackUnregistered) {
                    presenter.executor.submit(new SdCardRetryTask(this, 0));
                    return;
                }
                return;
            default:
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(iotResponse.getErrorCode());
                stringBuilder2.append(iotResponse.getMsg());
                Log.logError("sdCardFormat init fail", stringBuilder2.toString());
                // Only error code -1 with the presenter still registered shows the formatting view
                // (when attached) and refetches state; the null check comes first so the Integer
                // is never unboxed from null.
                if (iotResponse.getErrorCode() != null && iotResponse.getErrorCode().intValue() == -1 && !SdCardFormatCallback.this.presenter.callbackUnregistered) {
                    if (SdCardFormatCallback.this.presenter.isViewAttached()) {
                        SdCardFormatCallback.this.presenter.getView().showFormatting();
                    }
                    presenter.fetchSdcardState(deviceContext);

                }

                // Runs for every error in this mode, whatever the code or registration state.
                SdCardSettingPresenter.markSdcardFormatting(deviceContext);
        }
    }


    @Override
    public void  onResponse(IOTResponse iotResponse) {
        // Only mode 0 logs progress responses; other modes ignore them.
        switch (this.mode) {
            case 0:
                Log.logError("sdCardFormat progress", iotResponse.toString());
                return;
        }
    }



}
