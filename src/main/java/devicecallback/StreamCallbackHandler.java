/*
 * Handles the reply to one cloud request and, by the mode set at construction, either clears a
 * device's schedules or opens one of three stream connections through StreamManager. The five
 * Object fields are untyped slots whose meaning changes with the mode, so each branch casts them
 * to the types its call needs; a caller must pass objects that match the mode, or a
 * ClassCastException follows. In the stream modes, only a successful reply with error code 0 and a
 * non-empty session forwards extra and that session. Any other reply, and every failure or error,
 * builds the same connection with both set to null.
 */
package devicecallback;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleOperation;
import com.jaltatia.iot.devices.camera.impl.GetScheduleResponse;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.common.SetEncryptKeyResponse;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnection;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnection;
import com.jaltatia.skylight.common.manage.multiMedia.stream.StreamManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.download.DownloadStreamConnectionInfo;
import com.jaltatia.skylight.common.manage.multiMedia.stream.vod.VodStreamConnectionInfo;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;

import app.callback.ResponseDispatcher;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class StreamCallbackHandler extends CloudResponseHandler {
    // 0: schedule reset, 1: VOD stream, 2: download stream, otherwise double talk
    public final int mode;
    /**
     * Mode 0 reads manager as SendCommandsUtil, info as DeviceContext, connection as a List,
     * target as the SmartDevice and extra as the IOTContextImpl. Modes 1 and 2 read manager as
     * StreamManager, info as the connection info, connection as a VodConnection, and target and
     * extra as Strings.
     */
    public final Object manager;
    public final Object info;
    /**
     * Any other mode swaps two roles: info is cast to SolmeRioConnection and connection to
     * SolmeRioConnectionInfo.
     */
    public final Object connection;
    public final Object target;
    public final Object extra;

    /**
     * Stores the references as given with no checks, so a wrong type only shows up when a callback
     * casts it.
     */
    public StreamCallbackHandler(Object manager, Object info, Object connection, Object target, Object extra, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.info = info;
        this.connection = connection;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        switch (this.mode) {
            case 0: {
                GetScheduleResponse getScheduleResponse = (GetScheduleResponse) iotResponse.getData();
                SetScheduleRequest setScheduleRequest = new SetScheduleRequest();
                // With no schedules on the device there is nothing to remove, so it goes straight
                // to SendCommandsUtil.sendSchedule with the mode-0 slots.
                if (getScheduleResponse.getScheduleList().size() == 0) {
                    SendCommandsUtil.sendSchedule((SendCommandsUtil) this.manager, (DeviceContext) this.info, (List) this.connection, (SmartDevice) this.target);
                    return;
                }
                // Each fetched schedule is changed in place, with its id set to 0 and its
                // operation set to REMOVE. A list of three fetched entries therefore becomes three
                // REMOVE entries, sent back in one request.
                for (Schedule schedule : getScheduleResponse.getScheduleList()) {
                    schedule.setId(0);
                    schedule.setOperation(ScheduleOperation.REMOVE);
                }
                setScheduleRequest.setScheduleList(getScheduleResponse.getScheduleList());
                // The removal request uses extra as its context and is invoked on target. Its
                // reply goes to a ResponseDispatcher holding this handler and code 15, so that
                // dispatcher decides the next step.
                IOTRequest iotRequest = new IOTRequest((IOTContextImpl) this.extra, setScheduleRequest);
                ((SmartDevice) this.target).invoke(iotRequest, new ResponseDispatcher(this, 15));
                return;
            }
            case 1: {
                // Both the response and its data are checked for null before the cast, so a
                // missing body leaves the result null and takes the fallback below.
                SetEncryptKeyResponse setEncryptKeyResponse = null;
                if (iotResponse != null && iotResponse.getData() != null) {
                    setEncryptKeyResponse = (SetEncryptKeyResponse) iotResponse.getData();
                }
                // Without a valid session the connection is created without key and session
                if (setEncryptKeyResponse == null || setEncryptKeyResponse.getErrorCode() != 0 || StringUtils.isEmpty(setEncryptKeyResponse.getSession())) {
                    ((StreamManager) this.manager).createVodStreamConnection((VodStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, null, null);
                    return;
                }
                // Only this path forwards extra and the session, and only when the error code is 0
                // and the session is neither null nor empty.
                String session = setEncryptKeyResponse.getSession();
                ((StreamManager) this.manager).createVodStreamConnection((VodStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, (String) this.extra, session);
                return;
            }
            case 2: {
                // Follows the same session rule as mode 1, but builds the connection with
                // createDownloadStreamConnection and reads info as a DownloadStreamConnectionInfo.
                SetEncryptKeyResponse setEncryptKeyResponse = null;
                if (iotResponse != null && iotResponse.getData() != null) {
                    setEncryptKeyResponse = (SetEncryptKeyResponse) iotResponse.getData();
                }
                if (setEncryptKeyResponse == null || setEncryptKeyResponse.getErrorCode() != 0 || StringUtils.isEmpty(setEncryptKeyResponse.getSession())) {
                    ((StreamManager) this.manager).createDownloadStreamConnection((DownloadStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, null, null);
                    return;
                }
                String session = setEncryptKeyResponse.getSession();
                ((StreamManager) this.manager).createDownloadStreamConnection((DownloadStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, (String) this.extra, session);
                return;
            }
            default: {
                // Follows the same session rule again, now for createSolmeRioStreamConnection,
                // which takes info and connection in their swapped roles.
                SetEncryptKeyResponse setEncryptKeyResponse = null;
                if (iotResponse != null && iotResponse.getData() != null) {
                    setEncryptKeyResponse = (SetEncryptKeyResponse) iotResponse.getData();
                }
                if (setEncryptKeyResponse == null || setEncryptKeyResponse.getErrorCode() != 0 || StringUtils.isEmpty(setEncryptKeyResponse.getSession())) {
                    ((StreamManager) this.manager).createSolmeRioStreamConnection((SolmeRioConnection) this.info, (SolmeRioConnectionInfo) this.connection, (String) this.target, null, null);
                    return;
                }
                String session = setEncryptKeyResponse.getSession();
                ((StreamManager) this.manager).createSolmeRioStreamConnection((SolmeRioConnection) this.info, (SolmeRioConnectionInfo) this.connection, (String) this.target, (String) this.extra, session);
            }
        }
    }

    /**
     * A failed request never inspects the device reply. Mode 0 reports through handleFail with the
     * DeviceContext, and every stream mode builds its connection with a null extra and session,
     * just as an unusable success reply would.
     */
    @Override
    public final void onFailure(IOTResponse iotResponse) {
        switch (this.mode) {
            case 0:
                ((SendCommandsUtil) this.manager).handleFail((DeviceContext) this.info);
                return;
            case 1:
                ((StreamManager) this.manager).createVodStreamConnection((VodStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, null, null);
                return;
            case 2:
                ((StreamManager) this.manager).createDownloadStreamConnection((DownloadStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, null, null);
                return;
            default:
                ((StreamManager) this.manager).createSolmeRioStreamConnection((SolmeRioConnection) this.info, (SolmeRioConnectionInfo) this.connection, (String) this.target, null, null);
        }
    }

    /**
     * Behaves exactly as onFailure, so an error and a failure lead to the same follow-up.
     */
    @Override
    public final void onError(IOTResponse iotResponse) {
        switch (this.mode) {
            case 0:
                ((SendCommandsUtil) this.manager).handleFail((DeviceContext) this.info);
                return;
            case 1:
                ((StreamManager) this.manager).createVodStreamConnection((VodStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, null, null);
                return;
            case 2:
                ((StreamManager) this.manager).createDownloadStreamConnection((DownloadStreamConnectionInfo) this.info, (VodConnection) this.connection, (String) this.target, null, null);
                return;
            default:
                ((StreamManager) this.manager).createSolmeRioStreamConnection((SolmeRioConnection) this.info, (SolmeRioConnectionInfo) this.connection, (String) this.target, null, null);
        }
    }
}
