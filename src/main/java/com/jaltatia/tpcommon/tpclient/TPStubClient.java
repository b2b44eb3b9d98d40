/*
 * Serves canned replies in place of a real device, chosen by the configured stub type. A subclass
 * maps the request text to a relative path through getStubLocation; a local stub reads that path
 * as a file under the stub directory, and a remote stub fetches it under the stub URL with an HTTP
 * GET. Failures come back as exception-only responses.
 */
package com.jaltatia.tpcommon.tpclient;

import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.StubType;
import com.jaltatia.iot.config.Test;
import com.jaltatia.network.transport.http.HttpClient;
import com.jaltatia.network.transport.http.HttpResponse;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public abstract class TPStubClient extends AbstractTPClient {

    private static final SDKLogger logger = SDKLogger.getInstance(TPStubClient.class.getName());

    public TPStubClient(IOTRequest iotRequest, Object requestData) {
        super(iotRequest, requestData);
    }

    @Override
    public TPDeviceResponse send() {
        TPDeviceResponse response;
        try {

            // A null payload throws here and is caught below, giving an exception-only response.
            String req = request.toString();
            logger.info("Stub Request: " + req);
            Test test = Configuration.getConfig().getTest();

            if (test.getStubType() == StubType.local) {
                // The parts are joined by plain concatenation, so the base must end with a
                // separator: "/stubs" plus "a.json" gives "/stubsa.json".
                String localStubFileName = test.getStubLocation() + getStubLocation(req);
                try {
                    String json = FileUtils.readFileToString(new File(localStubFileName));
                    response = new TPDeviceResponse((IOTResponse) null, (Exception) null, json);
                } catch (IOException e) {
                    logger.logErrorWithCause(e.getMessage(), e);
                    response = new TPDeviceResponse(null, e, null);
                }
            } else if (test.getStubType() == StubType.remote) {
                String remoteStubFileName = test.getStubUrl() + getStubLocation(req);
                HttpResponse httpResponse = (new HttpClient(iotRequest.getRequestId(), remoteStubFileName)).get();
                // The GET's exception and data are both passed through as they are.
                response = new TPDeviceResponse(null, httpResponse.getException(), httpResponse.getData());
            } else {
                // Any other stub type returns null rather than a response object, so callers must
                // handle null.
                response = null;
            }
        } catch (Exception e) {
            response = new TPDeviceResponse(null, e, null);
        }

        return response;
    }

    /**
     * Receives the payload's toString() text and returns the path appended to the stub base.
     */
    public abstract String getStubLocation(String request);
}
