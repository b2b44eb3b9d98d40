/*
 * Declares an empty public class in the camera network package, with no members.
 */
package com.jaltatia.camera.network;

public class LiveStreamingClient {
}
