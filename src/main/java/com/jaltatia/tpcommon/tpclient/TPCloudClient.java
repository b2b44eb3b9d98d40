/*
 * Reaches the device through the app server's passthrough call instead of a local connection.
 * send() requires an account token, wraps the stored payload with the app-server URL resolved from
 * the account email and the device context, and issues it on a copy of the request carrying the
 * same token and request id. Every outcome, including a thrown exception, ends as a
 * TPDeviceResponse.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.util.IOTUtils;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.PassthroughRequest;
import com.jaltatia.tplink.appserver.impl.PassthroughResponse;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;

import org.apache.commons.lang.StringUtils;

public class TPCloudClient extends AbstractTPClient {

    public final AppServerService appServerService = AppServerService.getInstance();

    public TPCloudClient(IOTRequest request, Object requestData) {
        super(request, requestData);
    }

    @Override
    public final TPDeviceResponse send() {

        TPDeviceResponse response;
        try {
            // An empty token throws here, so the catch below returns an exception-only response
            // and the server is never called.
            if (StringUtils.isEmpty(IOTUtils.getAccountToken(iotRequest))) {
                throw new Exception("Account Token is empty!");
            }

            PassthroughRequest req = new PassthroughRequest();
            req.setRequestData(request);
            req.setAppServerUrl(AppDeviceUrlCompact.getAppServerUrlCompact(IOTUtils.getEmail(iotRequest), iotContext.getDeviceContext().getAppServerUrlV2()));

            IOTRequest reqClone = iotRequest.cloneUsingBuilder().withAccountToken(IOTUtils.getAccountToken(iotRequest)).withRequest(req).withRequestId(iotRequest.getRequestId()).build();

            IOTResponse<PassthroughResponse> iotResponse = appServerService.passthrough(reqClone);
            if (iotResponse.getStatus() == IOTResponseStatus.SUCCESS) {
                PassthroughResponse tpResponse = iotResponse.getData();
                // A successful call that carries no data yields an empty string, not null, as the
                // reply text.
                String respData = (tpResponse == null) ? "" : tpResponse.getResponseData();
                response = new TPDeviceResponse(iotResponse, null, respData);
            } else {
                // The whole IOTResponse is kept so TPClientUtils.checkError can read its status,
                // error code and message.
                response = new TPDeviceResponse(iotResponse, null, null);
            }
        } catch (Exception e) {
            // The cloud response stays null, so checkError reports this exception first.
            response = new TPDeviceResponse(null, e, null);
        }

        return response;
    }

}
