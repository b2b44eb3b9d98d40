/*
 * Maps the five activity methods of the module "camera-storage" to their request and response
 * classes, in the maps inherited from AbstractRequestFactory. The module name and the method keys
 * are the same strings that AbstractCameraStorage uses in getModule and in its invoke switch.
 */
package com.jaltatia.camera;

import com.jaltatia.camera.impl.CreateActivityRequest;
import com.jaltatia.camera.impl.CreateActivityResponse;
import com.jaltatia.camera.impl.DeleteActivityRequest;
import com.jaltatia.camera.impl.DeleteActivityResponse;
import com.jaltatia.camera.impl.ListActivitiesRequest;
import com.jaltatia.camera.impl.ListActivitiesResponse;
import com.jaltatia.camera.impl.RetrieveActivityRequest;
import com.jaltatia.camera.impl.RetrieveActivityResponse;
import com.jaltatia.camera.impl.UpdateActivityRequest;
import com.jaltatia.camera.impl.UpdateActivityResponse;
import com.jaltatia.iot.AbstractRequestFactory;

public class CameraStorageRequestFactory extends AbstractRequestFactory {

    public CameraStorageRequestFactory() {
        super("camera-storage");
    }

    /**
     * Each method name goes into both maps under the same string key, so a lookup by name finds a
     * request class and a response class together. The keys are case-sensitive and must stay
     * identical to the switch cases in AbstractCameraStorage.invoke. Adding a method means adding
     * a pair here and a case there.
     */
    @Override
    public final void initialize() {
        requestClzMap.put("createActivity", CreateActivityRequest.class);
        responseClzMap.put("createActivity", CreateActivityResponse.class);
        requestClzMap.put("updateActivity", UpdateActivityRequest.class);
        responseClzMap.put("updateActivity", UpdateActivityResponse.class);
        requestClzMap.put("retrieveActivity", RetrieveActivityRequest.class);
        responseClzMap.put("retrieveActivity", RetrieveActivityResponse.class);
        requestClzMap.put("listActivities", ListActivitiesRequest.class);
        responseClzMap.put("listActivities", ListActivitiesResponse.class);
        requestClzMap.put("deleteActivity", DeleteActivityRequest.class);
        responseClzMap.put("deleteActivity", DeleteActivityResponse.class);
    }

}
