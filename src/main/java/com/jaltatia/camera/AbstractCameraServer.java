/*
 * Base class for camera server modules that reports the module name "camera-server" and never
 * serves a request itself. The handler-based invoke passes every request to notSupported, and the
 * returning invoke does so only for "prepareStream". Both overloads are final, so subclasses
 * cannot change this routing.
 */
package com.jaltatia.camera;

import com.jaltatia.iot.Base;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.network.response.ResponseHandler;

public abstract class AbstractCameraServer extends Base implements CameraServer {

    @Override
    public String getModule() {
        return "camera-server";
    }

    @Override
    public final void invoke(IOTRequest request, ResponseHandler pipelineResponseHandler){
        notSupported(request, pipelineResponseHandler);
    }

    @Override
    public final IOTResponse invoke(IOTRequest iotRequest){
        IOTResponse response;
        switch(iotRequest.getMethod()){
            case "prepareStream":
                response = notSupported(iotRequest);
                break;
            // Any other method name yields null rather than a not-supported response.
            default:
                response = null;
        }
        return response;
    }

    protected AbstractCameraServer() {
        super(null);
    }
}
