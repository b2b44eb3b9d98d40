/*
 * Maps the "prepareStream" method of the module "camera-server" to its request and response
 * classes, filling the maps that AbstractRequestFactory provides.
 */
package com.jaltatia.camera;

import com.jaltatia.camera.impl.PrepareStreamRequest;
import com.jaltatia.camera.impl.PrepareStreamResponse;
import com.jaltatia.iot.AbstractRequestFactory;

public class CameraServerRequestFactory extends AbstractRequestFactory {

    public CameraServerRequestFactory() {
        super("camera-server");
    }

    /**
     * Final, so subclasses cannot change or extend this mapping.
     */
    @Override
    public final void initialize() {
        requestClzMap.put("prepareStream", PrepareStreamRequest.class);
        responseClzMap.put("prepareStream", PrepareStreamResponse.class);
    }
}
