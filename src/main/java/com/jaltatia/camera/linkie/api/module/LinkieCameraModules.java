/*
 * Declares the LinkieCameraModules class, which has no fields or methods.
 */
package com.jaltatia.camera.linkie.api.module;

public class LinkieCameraModules {
}
