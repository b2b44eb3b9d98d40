package com.jaltatia.tpcamera.fragment.searchcamera;

/**
 * A step of the camera setup that handles the back key itself.
 */
public interface SearchCameraStepListener {
    void handleBackPressed();
}
