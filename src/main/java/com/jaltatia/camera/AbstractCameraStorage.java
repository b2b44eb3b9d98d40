/*
 * Base class for camera storage modules under the module name "camera-storage" that answers
 * requests as not supported. The handler-based invoke hands every request to notSupported. The
 * returning invoke does the same for the five activity methods (create, update, retrieve, list and
 * delete) and returns null for any other name. Both overloads are final.
 */
package com.jaltatia.camera;

import com.jaltatia.iot.Base;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.network.response.ResponseHandler;

public abstract class AbstractCameraStorage extends Base implements CameraStorage {

    @Override
    public String getModule() {
        return "camera-storage";
    }

    @Override
    public final void invoke(IOTRequest request, ResponseHandler pipelineResponseHandler){
        notSupported(request, pipelineResponseHandler);
    }

    @Override
    public final IOTResponse invoke(IOTRequest iotRequest){
        IOTResponse response;
        switch(iotRequest.getMethod()){
            case "createActivity":
                response = notSupported(iotRequest);
                break;
            case "updateActivity":
                response = notSupported(iotRequest);
                break;
            case "retrieveActivity":
                response = notSupported(iotRequest);
                break;
            case "listActivities":
                response = notSupported(iotRequest);
                break;
            case "deleteActivity":
                response = notSupported(iotRequest);
                break;
            // Unlisted method names, including names that differ only in case or spelling, fall
            // through to a null response.
            default:
                response = null;
        }
        return response;
    }

    protected AbstractCameraStorage() {
        super(null);
    }
}
