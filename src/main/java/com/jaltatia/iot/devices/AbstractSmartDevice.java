/*
 * Base for smart devices that gives every device capability a default answer and routes generic
 * requests to the matching capability method. The synchronous invoke validates a request, then
 * switches on its method name against the string constants declared here and calls the method of
 * that name; unknown names come back as an error response. Each capability method returns
 * notSupported from Base unless a subclass overrides it, so a concrete device overrides only what
 * it handles. The asynchronous invoke attaches a response handler and hands the request to
 * DeviceCommandQueue instead of running it at once.
 */
package com.jaltatia.iot.devices;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.Base;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.BindCloudRequest;
import com.jaltatia.iot.devices.common.BindCloudResponse;
import com.jaltatia.iot.devices.common.DiscoveryRequest;
import com.jaltatia.iot.devices.common.DiscoveryResponse;
import com.jaltatia.iot.devices.common.GetCloudInfoRequest;
import com.jaltatia.iot.devices.common.GetCloudInfoResponse;
import com.jaltatia.iot.devices.common.GetDeviceContextRequest;
import com.jaltatia.iot.devices.common.GetDeviceContextResponse;
import com.jaltatia.iot.devices.common.GetDeviceIconRequest;
import com.jaltatia.iot.devices.common.GetDeviceIconResponse;
import com.jaltatia.iot.devices.common.GetDeviceLocationRequest;
import com.jaltatia.iot.devices.common.GetDeviceLocationResponse;
import com.jaltatia.iot.devices.common.GetDownloadStatusRequest;
import com.jaltatia.iot.devices.common.GetDownloadStatusResponse;
import com.jaltatia.iot.devices.common.GetFirmwareListRequest;
import com.jaltatia.iot.devices.common.GetFirmwareListResponse;
import com.jaltatia.iot.devices.common.GetSystemInfoRequest;
import com.jaltatia.iot.devices.common.GetSystemInfoResponse;
import com.jaltatia.iot.devices.common.GetTimeRequest;
import com.jaltatia.iot.devices.common.GetTimeResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneRequest;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.devices.common.GetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.GetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.LoginDeviceRequest;
import com.jaltatia.iot.devices.common.LoginDeviceResponse;
import com.jaltatia.iot.devices.common.RebootRequest;
import com.jaltatia.iot.devices.common.RebootResponse;
import com.jaltatia.iot.devices.common.ResetRequest;
import com.jaltatia.iot.devices.common.ResetResponse;
import com.jaltatia.iot.devices.common.ScanWiFiRequest;
import com.jaltatia.iot.devices.common.ScanWiFiResponse;
import com.jaltatia.iot.devices.common.SetDeviceAliasRequest;
import com.jaltatia.iot.devices.common.SetDeviceAliasResponse;
import com.jaltatia.iot.devices.common.SetDeviceIconRequest;
import com.jaltatia.iot.devices.common.SetDeviceIconResponse;
import com.jaltatia.iot.devices.common.SetDeviceLocationRequest;
import com.jaltatia.iot.devices.common.SetDeviceLocationResponse;
import com.jaltatia.iot.devices.common.SetRensaNoRequest;
import com.jaltatia.iot.devices.common.SetRensaNoResponse;
import com.jaltatia.iot.devices.common.SetDeviceServerRequest;
import com.jaltatia.iot.devices.common.SetDeviceServerResponse;
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.iot.devices.common.SetDownloadCancelResponse;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.iot.devices.common.SetTimeZoneResponse;
import com.jaltatia.iot.devices.common.SetWiFiInfoRequest;
import com.jaltatia.iot.devices.common.SetWiFiInfoResponse;
import com.jaltatia.iot.devices.common.UnbindCloudRequest;
import com.jaltatia.iot.devices.common.UnbindCloudResponse;
import com.jaltatia.iot.devices.common.UpdateFwRequest;
import com.jaltatia.iot.devices.common.UpdateFwResponse;
import com.jaltatia.iot.exceptions.InvalidRequestException;
import com.jaltatia.iot.exceptions.UnsupportedCapabilityException;
import com.jaltatia.iot.messagebroker.MessageBroker;
import com.jaltatia.network.response.ResponseHandler;

import java.util.List;

/**
 * Abstract, so it is never instantiated directly; a concrete device subclasses it and overrides
 * the capabilities it supports.
 */
public abstract class AbstractSmartDevice extends Base implements SmartDevice {
    private static final SDKLogger logger = SDKLogger.getInstance(AbstractSmartDevice.class.getName());
    public static final String MODULE      = "smartdevice";
    /**
     * These method-name constants are the values compared in invoke's switch, so each must equal
     * the method name a request carries. Adding a capability means adding a constant, a case and a
     * default method.
     */
    public static final String bindCloud	   	    = "bindCloud";
    public static final String discover	   	        = "discover";
    public static final String getCloudInfo  	    = "getCloudInfo";
    public static final String getDeviceContext     = "getDeviceContext";
    public static final String getDeviceIcon 	    = "getDeviceIcon";
    public static final String getDeviceLocation    = "getDeviceLocation";
    public static final String getDownloadStatus	= "getDownloadStatus";
    public static final String getFirmwareList	    = "getFirmwareList";
    public static final String getSystemInfo	    = "getSystemInfo";
    public static final String getTime  		    = "getTime";
    public static final String getTimeZone   	    = "getTimeZone";
    public static final String getWiFiInfo	        = "getWiFiInfo";
    public static final String loginDevice	        = "loginDevice";
    public static final String reboot	   	        = "reboot";
    public static final String reset   	            = "reset";
    public static final String scanWiFi	   	        = "scanWiFi";
    public static final String setDeviceAlias	    = "setDeviceAlias";
    public static final String setDeviceIcon 	    = "setDeviceIcon";
    public static final String setDeviceLocation	= "setDeviceLocation";
    public static final String setRensaNo  	    = "setRensaNo";
    public static final String setDeviceServer	    = "setDeviceServer";
    /**
     * Requests named setDownloadCancel are dispatched to setDownCancel, the only case whose method
     * name differs from its constant.
     */
    public static final String setDownloadCancel    = "setDownloadCancel";
    public static final String setTimeZone  		= "setTimeZone";
    public static final String setWiFiInfo   	    = "setWiFiInfo";
    public static final String unbindCloud          = "unbindCloud";
    public static final String updateFw	            = "updateFw";

    /**
     * The broker goes straight to Base, and this class keeps no instance state of its own.
     */
    public AbstractSmartDevice(MessageBroker client) {
        super(client);
    }

    /**
     * Like every capability stub here, returns notSupported(request) from Base. A subclass
     * overrides it to add support, and invoke then reaches the override through dynamic dispatch.
     */
    @Override
    public IOTResponse<BindCloudResponse> bindCloud(IOTRequest<BindCloudRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<DiscoveryResponse> discover(IOTRequest<DiscoveryRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetCloudInfoResponse> getCloudInfo(IOTRequest<GetCloudInfoRequest> request) {
        return notSupported(request);
    }

    /**
     * Returns null by default, so callers must handle a device that reports no context for the
     * given id. invoke uses the request overload, not this one.
     */
    @Override
    public DeviceContext getDeviceContext(String id) {
        return null;
    }

    @Override
    public IOTResponse<GetDeviceIconResponse> getDeviceIcon(IOTRequest<GetDeviceIconRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDeviceLocationResponse> getDeviceLocation(IOTRequest<GetDeviceLocationRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetDownloadStatusResponse> getDownloadStatus(IOTRequest<GetDownloadStatusRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetFirmwareListResponse> getFirmwareList(IOTRequest<GetFirmwareListRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetSystemInfoResponse> getSystemInfo(IOTRequest<GetSystemInfoRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetTimeResponse> getTime(IOTRequest<GetTimeRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetTimeZoneResponse> getTimeZone(IOTRequest<GetTimeZoneRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<GetWiFiInfoResponse> getWiFiInfo(IOTRequest<GetWiFiInfoRequest> request) {
        return notSupported(request);
    }

    /**
     * Raw types let one switch pass the same request to every typed capability method through
     * unchecked conversion, so the response's type parameter is not checked at run time.
     */
    @Override
    public IOTResponse invoke(IOTRequest command) {
        IOTResponse result = null;
        // A request rejected by isValidRequest becomes an error response, built by cloning the
        // request with an InvalidRequestException, and nothing is dispatched.
        if (!isValidRequest(command)) {
            return command.clone(new InvalidRequestException("invalid request"));
        }

        // A string switch throws NullPointerException on a null value, so a request that reaches
        // here without a method name fails with that exception.
        String method = command.getMethod();
        switch (method) {
            case reboot:
                result = reboot(command);
                break;
            // Case order has no effect on the result because each constant is a distinct string; a
            // duplicate constant value would not compile as a case label.
            case discover:
                result = discover(command);
                break;
            case setDeviceAlias:
                result = setDeviceAlias(command);
                break;
            case getDownloadStatus:
                result = getDownloadStatus(command);
                break;
            case setRensaNo:
                result = setRensaNo(command);
                break;
            case setDeviceServer:
                result = setDeviceServer(command);
                break;
            case getTimeZone:
                result = getTimeZone(command);
                break;
            case scanWiFi:
                result = scanWiFi(command);
                break;
            case getSystemInfo:
                result = getSystemInfo(command);
                break;
            case setDeviceIcon:
                result = setDeviceIcon(command);
                break;
            case setTimeZone:
                result = setTimeZone(command);
                break;
            case setDeviceLocation:
                result = setDeviceLocation(command);
                break;
            case reset:
                result = reset(command);
                break;
            case bindCloud:
                result = bindCloud(command);
                break;
            case getCloudInfo:
                result = getCloudInfo(command);
                break;
            case getDeviceIcon:
                result = getDeviceIcon(command);
                break;
            case getDeviceLocation:
                result = getDeviceLocation(command);
                break;
            case updateFw:
                result = updateFw(command);
                break;
            case unbindCloud:
                result = unbindCloud(command);
                break;
            case setDownloadCancel:
                result = setDownCancel(command);
                break;
            case getFirmwareList:
                result = getFirmwareList(command);
                break;
            case getTime:
                result = getTime(command);
                break;
            case loginDevice:
                result = loginDevice(command);
                break;
            case getWiFiInfo:
                result = getWiFiInfo(command);
                break;
            case setWiFiInfo:
                result = setWiFiInfo(command);
                break;
            // The request overload is chosen because command is an IOTRequest, not a String.
            case getDeviceContext:
                result = getDeviceContext(command);
                break;
            default:
                // Any name without a case, including a capability a subclass adds under a new
                // name, is answered with an UnsupportedCapabilityException response unless the
                // subclass also overrides invoke.
                result = command.clone(new UnsupportedCapabilityException(method + " not supported."));
                break;
        }

        // Every path through the switch assigns result, so null comes back only if a capability
        // method itself returns null.
        return result;
    }

    @Override
    public IOTResponse<LoginDeviceResponse> loginDevice(IOTRequest<LoginDeviceRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<RebootResponse> reboot(IOTRequest<RebootRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<ResetResponse> reset(IOTRequest<ResetRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<ScanWiFiResponse> scanWiFi(IOTRequest<ScanWiFiRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDeviceAliasResponse> setDeviceAlias(IOTRequest<SetDeviceAliasRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDeviceIconResponse> setDeviceIcon(IOTRequest<SetDeviceIconRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDeviceLocationResponse> setDeviceLocation(IOTRequest<SetDeviceLocationRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetRensaNoResponse> setRensaNo(IOTRequest<SetRensaNoRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetDeviceServerResponse> setDeviceServer(IOTRequest<SetDeviceServerRequest> request) {
        return notSupported(request);
    }

    /**
     * Reached from invoke through the setDownloadCancel constant.
     */
    @Override
    public IOTResponse<SetDownloadCancelResponse> setDownCancel(IOTRequest<SetDownloadCancelRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetTimeZoneResponse> setTimeZone(IOTRequest<SetTimeZoneRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<SetWiFiInfoResponse> setWiFiInfo(IOTRequest<SetWiFiInfoRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<UnbindCloudResponse> unbindCloud(IOTRequest<UnbindCloudRequest> request) {
        return notSupported(request);
    }

    @Override
    public IOTResponse<UpdateFwResponse> updateFw(IOTRequest<UpdateFwRequest> request) {
        return notSupported(request);
    }

    /**
     * This is the overload invoke calls for getDeviceContext requests. The String overload above
     * is separate and returns null.
     */
    @Override
    public IOTResponse<GetDeviceContextResponse> getDeviceContext(IOTRequest<GetDeviceContextRequest> request) {
        return notSupported(request);
    }

    /**
     * Returns at once without a result, and the outcome reaches responseHandler only when the
     * queued command runs. The handler is stored on the request before insertion, so it is present
     * whenever the command is taken from the queue. DeviceCommand pairs a device with a request;
     * its run calls the synchronous invoke and passes the response to the stored handler.
     */
    @Override
    public void invoke(IOTRequest command, ResponseHandler responseHandler) {
        command.setResponseHandler(responseHandler);

        DeviceCommandQueue commandQueue = DeviceCommandQueue.getInstance();
        // The queue receives this device together with the request, so the command later runs
        // against this device.
        commandQueue.insert(this, command);
    }

    /**
     * Returns null by default rather than an empty list, so callers must check for null before
     * iterating.
     */
    @Override
    public List<DeviceContext> resolveVirtualDevices(DeviceContext deviceContext) {
        return null;
    }
}
