package com.jaltatia.tpcamera.business.device;

/**
 * Answers of the camera's setting requests, on the main thread. A load hands on the module's
 * answer as JSON text, e.g. {"get_quality": {"value": "high"}}; a result is the answer of a set.
 */
public class ApiCallbacks {

    public interface LoadCallback {
        void onSuccess(String result);

        void onFailure(int errorCode, String message);
    }

    public interface ResultCallback extends LoadCallback {
    }
}
