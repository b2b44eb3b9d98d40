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
        IOTResponse IOTResponse;
        switch(iotRequest.getMethod()){
            case "createActivity":
                IOTResponse = notSupported(iotRequest);
                break;
            case "updateActivity":
                IOTResponse = notSupported(iotRequest);
                break;
            case "retrieveActivity":
                IOTResponse = notSupported(iotRequest);
                break;
            case "listActivities":
                IOTResponse = notSupported(iotRequest);
                break;
            case "deleteActivity":
                IOTResponse = notSupported(iotRequest);
                break;
            default:
                IOTResponse = null;
        }
        return IOTResponse;
    }

    protected AbstractCameraStorage() {
        super(null);
    }
}
