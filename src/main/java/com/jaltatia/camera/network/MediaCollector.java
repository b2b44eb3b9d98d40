/*
 * Declares an empty interface that serves only as the type of the media collector field in
 * TPStreamingContext.
 */
package com.jaltatia.camera.network;

public interface MediaCollector {
}
