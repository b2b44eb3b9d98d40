/*
 * Empty marker type implemented by AbstractCameraStorage; it declares no methods.
 */
package com.jaltatia.camera;

public interface CameraStorage {
}
